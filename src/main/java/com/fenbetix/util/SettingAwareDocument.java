package com.fenbetix.util;

import javax.swing.text.PlainDocument;

/**
 * Document of a SettingAwareTextPane; it tells whether a change comes from the pane's setText or
 * from an edit such as typing or pasting.
 */
public class SettingAwareDocument extends PlainDocument
{
    /**
     * The pane that created this document; its flag alone decides isSetting.
     */
    private final SettingAwareTextPane _pane;

    public SettingAwareDocument(SettingAwareTextPane pane)
    {
        _pane = pane;
    }

    /**
     * True while the pane's setText is changing the text.
     */
    public boolean isSetting()
    {
        return SettingAwareTextPane.isSetting(_pane);
    }
}
