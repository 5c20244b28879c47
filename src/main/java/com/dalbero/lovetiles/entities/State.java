/*
 * Enumerates three constants, DEVELOP, TEST and PUBLISH, with no fields or methods.
 */
package com.dalbero.lovetiles.entities;

/**
 * @Description: 状态
 */
public enum State {
    DEVELOP,
    TEST,
    PUBLISH;
}
