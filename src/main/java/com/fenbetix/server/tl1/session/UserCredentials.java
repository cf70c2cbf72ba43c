/*
 * Plain holder of a user's name, password and security level.
 */
package com.fenbetix.server.tl1.session;

class UserCredentials {
    String _name;
    String _password;
    int _securityLevel;
}
