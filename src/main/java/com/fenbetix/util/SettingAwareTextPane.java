package com.fenbetix.util;

import javax.swing.text.Document;

/**
 * Text component whose document can tell whether the text is being set
 * through setText or changed in some other way.
 */
public class SettingAwareTextPane extends MaskedPasswordField
{
    /**
     * Starts true so that any text inserted while the superclass constructor runs counts as being
     * set, before setText has ever been called.
     */
    private boolean _isSetting = true;

    public SettingAwareTextPane()
    {
        _isSetting = false;
    }

    public SettingAwareTextPane(String initialText)
    {
        super();
        setText(initialText);
    }

    protected Document createDefaultModel()
    {
        return new SettingAwareDocument(this);
    }

    public void setText(String t)
    {
        // The flag brackets only the superclass call; SettingAwareDocument reads it through
        // isSetting to tell setText from other edits.
        _isSetting = true;
        super.setText(t);
        _isSetting = false;
    }

    static boolean isSetting(SettingAwareTextPane stp)
    {
        return stp._isSetting;
    }
}
