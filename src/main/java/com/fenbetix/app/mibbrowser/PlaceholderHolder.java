/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.fenbetix.app.mibbrowser;

class PlaceholderHolder
{

}
