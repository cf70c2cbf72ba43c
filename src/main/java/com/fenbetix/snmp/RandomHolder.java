/*
 * Gives each thread its own Random, seeded with the current time.
 */
package com.fenbetix.snmp;

import java.util.Random;

final class RandomHolder extends ThreadLocal {
    @Override
    protected synchronized Object initialValue() {
        return new Random(System.currentTimeMillis());
    }
}
