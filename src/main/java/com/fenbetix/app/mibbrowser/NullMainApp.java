package com.fenbetix.app.mibbrowser;

import com.ui.ConfigTable;

/**
 * Running this class opens no window and starts no thread.
 */
public class NullMainApp extends ConfigTable  {
    // Entry point that does nothing.
    public static void main(String[] args) {
    }
}
