package unnamed;

import java.util.Vector;

public class EffectFactory {
    public Vector effects;

    public EffectFactory() {
        this.effects = new Vector();
    }

    /**
     * Keeps the effect's eleven values and returns its index, counting from 0 in the order the
     * effects are created.
     */
    public int createEffect(final int type, final int param1, final int param2, final int param3, final int startRed, final int startGreen, final int startBlue, final int endRed, final int endGreen, final int endBlue, final int frames) {
        this.effects.addElement(new int[] { type, param1, param2, param3, startRed, startGreen, startBlue, endRed, endGreen, endBlue, frames });
        return this.effects.size() - 1;
    }
}
