package dev.jalvatec.core.machine;

import net.minecraft.core.Direction;

/**
 * Маска I/O-сайдконфига из 14 бит: по 6 бит сторон ({@link Face}) на канал ввода (0) и вывода (1),
 * бит 12 — авто-ввод, бит 13 — авто-вывод.
 */
public final class SideConfig {
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;
    private static final int AUTO_INPUT_BIT = 12;
    private static final int AUTO_OUTPUT_BIT = 13;
    /** По умолчанию открыты все 12 сторон обоих каналов, авто-режимы выключены. */
    public static final int DEFAULT = 0xFFF;
    /**
     * Button ids reuse the bit numbers, so press() can toggle the bit directly.
     */
    public static final int BUTTON_AUTO_INPUT = AUTO_INPUT_BIT;
    public static final int BUTTON_AUTO_OUTPUT = AUTO_OUTPUT_BIT;

    /** Сторона машины относительно её поворота. */
    public enum Face {
        TOP, LEFT, FRONT, RIGHT, BACK, BOTTOM;

        /** Мировая сторона для данного `facing` машины. */
        public Direction toDirection(Direction facing) {
            return switch (this) {
                case TOP -> Direction.UP;
                case BOTTOM -> Direction.DOWN;
                case FRONT -> facing;
                case BACK -> facing.getOpposite();
                case LEFT -> facing.getClockWise();
                case RIGHT -> facing.getCounterClockWise();
            };
        }

        public static Face of(Direction side, Direction facing) {
            for (Face face : values()) {
                if (face.toDirection(facing) == side) {
                    return face;
                }
            }
            // Reached only when no face maps to side for this facing.
            return FRONT;
        }
    }

    private int mask = DEFAULT;

    public int mask() {
        return mask;
    }

    public void setMask(int mask) {
        // Keeps only the 14 defined bits and drops anything above bit 13.
        this.mask = mask & 0x3FFF;
    }

    /**
     * Открыта ли сторона {@code side} для канала {@code channel}.
     */
    public static boolean isOpen(int mask, int channel, Face side) {
        // The bit index is channel * 6 + face ordinal. For example, OUTPUT and BACK give 1 * 6 + 4
        // = bit 10.
        return ((mask >> (channel * 6 + side.ordinal())) & 1) != 0;
    }

    public boolean isOpen(int channel, Face side) {
        return isOpen(mask, channel, side);
    }

    /** Включён ли авто-ввод. */
    public static boolean autoInput(int mask) {
        return ((mask >> AUTO_INPUT_BIT) & 1) != 0;
    }

    /** Включён ли авто-вывод. */
    public static boolean autoOutput(int mask) {
        return ((mask >> AUTO_OUTPUT_BIT) & 1) != 0;
    }

    public boolean autoInput() {
        return autoInput(mask);
    }

    public boolean autoOutput() {
        return autoOutput(mask);
    }

    /** Переключает бит кнопки 0..13; для другого номера возвращает {@code false}. */
    public boolean press(int button) {
        if (button < 0 || button > BUTTON_AUTO_OUTPUT) {
            return false;
        }
        // Buttons 0..11 toggle one side of one channel (channel * 6 + face ordinal). Buttons 12
        // and 13 toggle auto-input and auto-output.
        mask ^= 1 << button;
        return true;
    }
}
