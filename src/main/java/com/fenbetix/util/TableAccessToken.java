package com.fenbetix.util;

/**
 * Marker type of the package-private constructor that DataTableModel uses to create its
 * SortedTableListener; no instance is ever made.
 */
final class TableAccessToken
{
    /**
     * This is private and never called, so only null can be passed as this type.
     */
    private TableAccessToken()
    {
    }
}
