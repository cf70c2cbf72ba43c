/*
 * Appends each handled string to the shared StringBuffer, adding a newline after every one.
 */
package com.fenbetix.app.mibbrowser;

class BufferLineHandler implements StringHandler
{
    StringBuffer buffer;

    public BufferLineHandler(StringBuffer buf) {
        this.buffer = buf;
    }

    public void handle(String s) {
        this.buffer.append(s).append("\n");
    }
}
