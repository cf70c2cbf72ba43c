/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fenbetix.app.mibbrowser;

class UnusedHolder
{
}
