/* Stand-in for Cobblemon's move selection: one tile a move, stacked down from its position. */
package com.cobblemon.mod.common.client.gui.battle.subscreen;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.battles.InBattleMove;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class BattleMoveSelection extends class_339 {
    public static final int TILE_WIDTH = 90;
    public static final int TILE_HEIGHT = 24;

    private final List<MoveTile> moveTiles = new ArrayList<>();

    public BattleMoveSelection(int x, int y, List<InBattleMove> moves, List<MoveTemplate> templates) {
        super(x, y, TILE_WIDTH, TILE_HEIGHT * moves.size(), class_2561.method_43473());
        for (int i = 0; i < moves.size(); i++) {
            moveTiles.add(new MoveTile(x, y + i * TILE_HEIGHT, moves.get(i), templates.get(i)));
        }
    }

    /**
     * Draws only each move's name in white; Cobblemon's draws the full tile with the move's type
     * and PP.
     */
    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        for (MoveTile tile : moveTiles) {
            context.text(class_2561.method_43470(tile.getMoveTemplate().name()), tile.x, tile.y, 0xFFFFFF);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    public static class MoveTile {
        private final int x;
        private final int y;
        private final InBattleMove move;
        private final MoveTemplate moveTemplate;

        MoveTile(int x, int y, InBattleMove move, MoveTemplate moveTemplate) {
            this.x = x;
            this.y = y;
            this.move = move;
            this.moveTemplate = moveTemplate;
        }

        public boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + TILE_WIDTH && mouseY >= y && mouseY < y + TILE_HEIGHT;
        }

        public InBattleMove getMove() {
            return move;
        }

        public MoveTemplate getMoveTemplate() {
            return moveTemplate;
        }
    }
}
