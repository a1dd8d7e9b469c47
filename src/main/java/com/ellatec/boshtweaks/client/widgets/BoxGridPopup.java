/*
 * Draws a modal two-stage picker over the Cobblemon PC screen for jumping to a storage box. The
 * first stage shows ten range cells covering box indices 0-99 in a 5x2 grid. Clicking one switches
 * to the ten boxes of that range in the same grid, with a Back button below. The showingGroups and
 * selectedGroupStart fields carry the stage across frames and clicks. Rendering and click handling
 * each recompute the same cell geometry, so any layout change must be made in both the render and
 * the click method of a stage.
 */
package com.ellatec.boshtweaks.client.widgets;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

public class BoxGridPopup extends class_339 {

    /**
     * Read every frame for the current box index, and written through setBox when a box cell is
     * clicked.
     */
    private final PCGUI pcGui;
    /**
     * Typed as Consumer<Void>, so the only value it can ever receive is null; every close path
     * calls it right after setting visible to false.
     */
    private final Consumer<Void> onClose;
    /**
     * Once false, rendering and click handling stop, and nothing in this class sets it back to
     * true.
     */
    private boolean visible = true;

    // Two-stage selection: groups first, then individual boxes
    private boolean showingGroups = true;
    /**
     * Zero-based index of the first box in the chosen range, always a multiple of BOXES_PER_GROUP
     * from 0 to 90.
     */
    private int selectedGroupStart = 0;

    // Grid configuration
    private static final int GROUPS_PER_ROW = 5;
    /**
     * Ten groups of ten boxes means only box indices 0 to 99 can be reached from this popup.
     */
    private static final int GROUPS_TOTAL = 10;
    private static final int BOXES_PER_GROUP = 10;
    private static final int CELL_SIZE = 35;
    private static final int CELL_PADDING = 6;
    private static final int GRID_PADDING = 15;

    /**
     * The popup is centred on the given point: with a width of 241 and a height of 168, centerX
     * 400 and centerY 300 give a top-left corner of (280, 216).
     */
    public BoxGridPopup(int centerX, int centerY, PCGUI pcGui, Consumer<Void> onClose) {
        super(calculateX(centerX), calculateY(centerY), calculateWidth(), calculateHeight(), class_2561.method_43470("Jump to Box"));
        this.pcGui = pcGui;
        this.onClose = onClose;
    }

    /**
     * Five cells of 35 plus 6 padding each, one extra padding and 15 on both sides: 5*41 + 6 + 30
     * = 241.
     */
    private static int calculateWidth() {
        int totalCellSize = CELL_SIZE + CELL_PADDING;
        return GROUPS_PER_ROW * totalCellSize + CELL_PADDING + GRID_PADDING * 2;
    }

    private static int calculateHeight() {
        int totalCellSize = CELL_SIZE + CELL_PADDING;
        int rows = 2; // Both stages use 5 cols * 2 rows
        // Two rows of 41, plus 6, plus 30 of grid padding, plus 50 for title and Back button: 82 +
        // 6 + 30 + 50 = 168.
        return rows * totalCellSize + CELL_PADDING + GRID_PADDING * 2 + 50; // padding + header + buttons
    }

    private static int calculateX(int centerX) {
        return centerX - calculateWidth() / 2;
    }

    private static int calculateY(int centerY) {
        return centerY - calculateHeight() / 2;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Besides skipping all drawing, this leaves the screen undimmed once the popup has closed.
        if (!visible) return;

        // Dim the whole screen behind the popup
        context.method_25294(0, 0, 10000, 10000, 0x80000000);

        // Background
        context.method_25294(method_46426(), method_46427(),
                method_46426() + field_22758, method_46427() + field_22759, 0xFF2B2B2B);

        // Border
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + 1, 0xFFFFFFFF);
        context.method_25294(method_46426(), method_46427() + field_22759 - 1, method_46426() + field_22758, method_46427() + field_22759, 0xFFFFFFFF);
        context.method_25294(method_46426(), method_46427(), method_46426() + 1, method_46427() + field_22759, 0xFFFFFFFF);
        context.method_25294(method_46426() + field_22758 - 1, method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFFFFFFFF);

        // Title
        String title = showingGroups ? "Select Box Range" : "Select Box";
        // The title is centred on the popup's horizontal midpoint and changes with the stage.
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_43470(title),
                method_46426() + field_22758 / 2, method_46427() + 8, 0xFFFFFF);

        if (showingGroups) {
            renderGroups(context, mouseX, mouseY);
        } else {
            renderIndividualBoxes(context, mouseX, mouseY);
        }
    }

    private void renderGroups(class_332 context, int mouseX, int mouseY) {
        int totalCellSize = CELL_SIZE + CELL_PADDING;
        // The trailing padding is dropped, so the grid is 199 wide and starts (241 - 199) / 2 = 21
        // pixels in from the popup's left edge; startY leaves 35 pixels for the title.
        int gridWidth = GROUPS_PER_ROW * totalCellSize - CELL_PADDING;
        int startX = method_46426() + (field_22758 - gridWidth) / 2;
        int startY = method_46427() + 35;

        // Zero-based index, compared against zero-based group bounds, while the labels show
        // one-based numbers.
        int currentBox = pcGui.getStorage().getBox();

        for (int i = 0; i < GROUPS_TOTAL; i++) {
            int row = i / GROUPS_PER_ROW;
            int col = i % GROUPS_PER_ROW;

            int groupStart = i * BOXES_PER_GROUP;
            // For i = 3 the group covers indices 30 to 39 and is labelled "31-40"; it is
            // highlighted whenever the current box is 34, for example.
            int groupEnd = groupStart + BOXES_PER_GROUP - 1;

            int cellX = startX + col * totalCellSize;
            int cellY = startY + row * totalCellSize;

            // The hit test is half-open, so the cell's right and bottom edge pixels do not count;
            // handleGroupClick uses the same test, so hover and click agree.
            boolean isHovered = mouseX >= cellX && mouseX < cellX + CELL_SIZE &&
                    mouseY >= cellY && mouseY < cellY + CELL_SIZE;
            boolean containsCurrent = currentBox >= groupStart && currentBox <= groupEnd;

            // The group holding the current box keeps its highlight colour even while hovered.
            int cellColor = containsCurrent ? 0xFF4A9EFF : (isHovered ? 0xFF666666 : 0xFF3A3A3A);

            context.method_25294(cellX, cellY, cellX + CELL_SIZE, cellY + CELL_SIZE, cellColor);

            int borderColor = containsCurrent ? 0xFFFFFFFF : 0xFF555555;
            context.method_25294(cellX, cellY, cellX + CELL_SIZE, cellY + 1, borderColor);
            context.method_25294(cellX, cellY + CELL_SIZE - 1, cellX + CELL_SIZE, cellY + CELL_SIZE, borderColor);
            context.method_25294(cellX, cellY, cellX + 1, cellY + CELL_SIZE, borderColor);
            context.method_25294(cellX + CELL_SIZE - 1, cellY, cellX + CELL_SIZE, cellY + CELL_SIZE, borderColor);

            String groupText = (groupStart + 1) + "-" + (groupEnd + 1);
            int textWidth = class_310.method_1551().field_1772.method_1727(groupText);
            int textX = cellX + (CELL_SIZE - textWidth) / 2;
            int textY = cellY + 13;
            int textColor = containsCurrent || isHovered ? 0xFFFFFF : 0xAAAAAA;

            context.method_25303(class_310.method_1551().field_1772, groupText, textX, textY, textColor);
        }
    }

    private void renderIndividualBoxes(class_332 context, int mouseX, int mouseY) {
        int totalCellSize = CELL_SIZE + CELL_PADDING;
        int gridWidth = GROUPS_PER_ROW * totalCellSize - CELL_PADDING;
        int startX = method_46426() + (field_22758 - gridWidth) / 2;
        int startY = method_46427() + 35;

        int currentBox = pcGui.getStorage().getBox();

        for (int i = 0; i < BOXES_PER_GROUP; i++) {
            int row = i / GROUPS_PER_ROW;
            int col = i % GROUPS_PER_ROW;
            // With selectedGroupStart 30, cell i = 7 is box index 37, shown as "38" and sitting in
            // row 1, column 2.
            int boxNumber = selectedGroupStart + i;

            int cellX = startX + col * totalCellSize;
            int cellY = startY + row * totalCellSize;

            boolean isHovered = mouseX >= cellX && mouseX < cellX + CELL_SIZE &&
                    mouseY >= cellY && mouseY < cellY + CELL_SIZE;
            boolean isCurrent = boxNumber == currentBox;

            int cellColor = isCurrent ? 0xFF4A9EFF : (isHovered ? 0xFF666666 : 0xFF3A3A3A);

            context.method_25294(cellX, cellY, cellX + CELL_SIZE, cellY + CELL_SIZE, cellColor);

            int borderColor = isCurrent ? 0xFFFFFFFF : 0xFF555555;
            context.method_25294(cellX, cellY, cellX + CELL_SIZE, cellY + 1, borderColor);
            context.method_25294(cellX, cellY + CELL_SIZE - 1, cellX + CELL_SIZE, cellY + CELL_SIZE, borderColor);
            context.method_25294(cellX, cellY, cellX + 1, cellY + CELL_SIZE, borderColor);
            context.method_25294(cellX + CELL_SIZE - 1, cellY, cellX + CELL_SIZE, cellY + CELL_SIZE, borderColor);

            String boxText = String.valueOf(boxNumber + 1);
            int textWidth = class_310.method_1551().field_1772.method_1727(boxText);
            int textX = cellX + (CELL_SIZE - textWidth) / 2;
            int textY = cellY + 13;
            int textColor = isCurrent || isHovered ? 0xFFFFFF : 0xAAAAAA;

            context.method_25303(class_310.method_1551().field_1772, boxText, textX, textY, textColor);
        }

        // Back button in individual box view
        int backButtonWidth = 60;
        int backButtonHeight = 20;
        int backButtonX = method_46426() + (field_22758 - backButtonWidth) / 2;
        // The Back button is placed 90 pixels in from the left and 138 pixels down, below the
        // second grid row, which ends 111 pixels down; handleIndividualBoxClick repeats these
        // numbers.
        int backButtonY = method_46427() + field_22759 - backButtonHeight - 10;

        boolean backHovered = mouseX >= backButtonX && mouseX < backButtonX + backButtonWidth &&
                mouseY >= backButtonY && mouseY < backButtonY + backButtonHeight;

        int backColor = backHovered ? 0xFF666666 : 0xFF3A3A3A;
        context.method_25294(backButtonX, backButtonY, backButtonX + backButtonWidth, backButtonY + backButtonHeight, backColor);
        context.method_25294(backButtonX, backButtonY, backButtonX + backButtonWidth, backButtonY + 1, 0xFF555555);
        context.method_25294(backButtonX, backButtonY + backButtonHeight - 1, backButtonX + backButtonWidth, backButtonY + backButtonHeight, 0xFF555555);
        context.method_25294(backButtonX, backButtonY, backButtonX + 1, backButtonY + backButtonHeight, 0xFF555555);
        context.method_25294(backButtonX + backButtonWidth - 1, backButtonY, backButtonX + backButtonWidth, backButtonY + backButtonHeight, 0xFF555555);

        context.method_27534(class_310.method_1551().field_1772, class_2561.method_43470("Back"),
                backButtonX + backButtonWidth / 2, backButtonY + 6, backHovered ? 0xFFFFFF : 0xAAAAAA);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A hidden popup returns false, so its clicks are left for other handlers.
        if (!visible) return false;

        // Check if click outside popup bounds (close popup)
        if (mouseX < method_46426() || mouseX > method_46426() + field_22758 ||
                mouseY < method_46427() || mouseY > method_46427() + field_22759) {
            // The bounds test closes only when the click lies strictly beyond an edge, so a click
            // exactly on the right or bottom edge counts as inside and is handled by the current
            // stage.
            visible = false;
            onClose.accept(null);
            return true;
        }

        if (showingGroups) {
            return handleGroupClick(mouseX, mouseY);
        } else {
            return handleIndividualBoxClick(mouseX, mouseY);
        }
    }

    /**
     * Always returns true, so clicks inside the popup never reach the PC screen underneath, even
     * between cells.
     */
    private boolean handleGroupClick(double mouseX, double mouseY) {
        int totalCellSize = CELL_SIZE + CELL_PADDING;
        int gridWidth = GROUPS_PER_ROW * totalCellSize - CELL_PADDING;
        int startX = method_46426() + (field_22758 - gridWidth) / 2;
        int startY = method_46427() + 35;

        for (int i = 0; i < GROUPS_TOTAL; i++) {
            int row = i / GROUPS_PER_ROW;
            int col = i % GROUPS_PER_ROW;

            int cellX = startX + col * totalCellSize;
            int cellY = startY + row * totalCellSize;

            if (mouseX >= cellX && mouseX < cellX + CELL_SIZE &&
                    mouseY >= cellY && mouseY < cellY + CELL_SIZE) {
                // Switch to individual box view
                selectedGroupStart = i * BOXES_PER_GROUP;
                // The next frame draws the boxes of this range; nothing else is changed here.
                showingGroups = false;
                return true;
            }
        }

        // Click inside popup but not on a cell - do nothing
        return true;
    }

    /**
     * The Back button is tested before the cells, but the two areas do not overlap.
     */
    private boolean handleIndividualBoxClick(double mouseX, double mouseY) {
        // Check back button
        int backButtonWidth = 60;
        int backButtonHeight = 20;
        int backButtonX = method_46426() + (field_22758 - backButtonWidth) / 2;
        int backButtonY = method_46427() + field_22759 - backButtonHeight - 10;

        if (mouseX >= backButtonX && mouseX < backButtonX + backButtonWidth &&
                mouseY >= backButtonY && mouseY < backButtonY + backButtonHeight) {
            // Go back to group view
            showingGroups = true;
            return true;
        }

        // Check box cells
        int totalCellSize = CELL_SIZE + CELL_PADDING;
        int gridWidth = GROUPS_PER_ROW * totalCellSize - CELL_PADDING;
        int startX = method_46426() + (field_22758 - gridWidth) / 2;
        int startY = method_46427() + 35;

        for (int i = 0; i < BOXES_PER_GROUP; i++) {
            int row = i / GROUPS_PER_ROW;
            int col = i % GROUPS_PER_ROW;
            int boxNumber = selectedGroupStart + i;

            int cellX = startX + col * totalCellSize;
            int cellY = startY + row * totalCellSize;

            if (mouseX >= cellX && mouseX < cellX + CELL_SIZE &&
                    mouseY >= cellY && mouseY < cellY + CELL_SIZE) {
                // Jump to this box
                pcGui.getStorage().setBox(boxNumber);
                // The box is set on storage before the popup hides and calls onClose.
                visible = false;
                onClose.accept(null);
                return true;
            }
        }

        // Click inside popup but not on a button - do nothing
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // ESC key to close
        if (keyCode == 256) {
            // Unlike the click handler, this does not check visible first, so escape still calls
            // onClose after the popup is hidden.
            visible = false;
            onClose.accept(null);
            return true;
        }
        // Every other key returns false and is not consumed.
        return false;
    }

    /**
     * The only outside view of the popup's state, since nothing else shows that it has closed.
     */
    public boolean isVisible() {
        return visible;
    }

    @Override
    protected void method_47399(class_6382 builder) {
        builder.method_37033(class_6381.field_33788, "Box selection grid");
    }
}
