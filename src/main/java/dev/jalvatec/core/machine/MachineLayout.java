package dev.jalvatec.core.machine;

/** Slot/widget coordinates for one machine screen. */
public record MachineLayout(int[] inputX, int[] inputY, int[] outputX, int[] outputY,
                            int progressX, int progressY, int[] inputTankX, int outputTankX,
                            int[] upgradeY) {

    public static final int WIDTH = 176;
    public static final int HEIGHT = 176;
    public static final int ENERGY_X = 8;
    /** Cell grids are vertically centered on this y. */
    public static final int CENTER_Y = 23 + 21;
    public static final int BARS_Y = 23;
    public static final int INVENTORY_Y = 94;
    public static final int PANEL_LABEL_Y = 82;
    /** Side-panel geometry. */
    public static final int PANEL_X = 7, PANEL_Y = 93, PANEL_W = 162, PANEL_H = 76;
    /** Output tank column. */
    public static final int OUTPUT_TANK_X = 150;
    /** Upgrades panel geometry. */
    public static final int UPGRADES_PANEL_X = 173, UPGRADES_PANEL_Y = 4, UPGRADES_X = UPGRADES_PANEL_X + 5;

    static MachineLayout of(MachineType type) {
        // The energy bar takes the first 18px column when the machine has energy.
        int x = type.hasEnergy() ? ENERGY_X + 18 : ENERGY_X;
        int[] tanks = new int[type.inputTanks()];
        // Each input tank takes a 20px column.
        for (int i = 0; i < tanks.length; i++) { tanks[i] = x; x += 20; }

        // Centre the input grid, progress arrow and output grid between the input
        // tanks and the right edge, keeping at least a 4px gap after the tanks.
        int n = type.inputSlots(), inCols = n <= 3 ? n : n == 4 ? 2 : 3;
        // Up to 2 outputs share one row; more than 4 use 4 columns only without an output tank,
        // otherwise 2, e.g. 6 outputs and no tank give 4 columns in 2 rows.
        int m = type.outputSlots(), outCols = m <= 2 ? m : m > 4 && type.outputTank() <= 0 ? 4 : 2;
        int right = type.outputTank() > 0 ? OUTPUT_TANK_X - 4 : 168;
        // Input grid, 4px gap, 22px arrow, 6px gap, output grid; 2 inputs and 1 output give
        // 36+4+22+6+18 = 86.
        int content = Math.max(inCols, 1) * 18 + 4 + 22 + (outCols > 0 ? 6 + outCols * 18 : 0);
        // When the content is wider than the free space, the 4px minimum gap wins and the grids
        // can run past right.
        x = Math.max(x + 4, x + (right - x - content) / 2);
        int[][] in = grid(n, inCols, x);
        x += Math.max(inCols, 1) * 18 + 4;
        int progressX = x;
        // 28 is the 22px arrow plus the 6px gap counted in content.
        x += 28;
        int[][] out = grid(m, outCols, x);

        int[] upgrades = new int[type.upgradeSlots()];
        // Upgrade slots start 8px down the panel in 18px steps.
        for (int i = 0; i < upgrades.length; i++) upgrades[i] = 8 + i * 18;
        // The output tank x is -1 when the type has no output tank.
        return new MachineLayout(in[0], in[1], out[0], out[1], progressX, BARS_Y + 13, tanks,
                type.outputTank() > 0 ? OUTPUT_TANK_X : -1, upgrades);
    }

    /** Height of the upgrades panel. */
    public int upgradesPanelHeight() {
        // 18px per slot plus 8px padding, e.g. 4 slots give 80.
        return upgradeY.length * 18 + 8;
    }

    /** Row-major grid centered vertically on CENTER_Y. */
    private static int[][] grid(int count, int columns, int left) {
        int[] xs = new int[count], ys = new int[count];
        if (count == 0) return new int[][]{xs, ys};
        // Ceiling division, e.g. 5 items in 2 columns give 3 rows.
        int rows = (count + columns - 1) / columns;
        // rows * 9 is half the grid height, e.g. 2 rows start at 44 - 18 = 26.
        int top = CENTER_Y - rows * 9;
        for (int i = 0; i < count; i++) {
            xs[i] = left + i % columns * 18;
            ys[i] = top + i / columns * 18;
        }
        return new int[][]{xs, ys};
    }
}
