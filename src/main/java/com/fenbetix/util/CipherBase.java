package com.fenbetix.util;

/**
 * Root of the block ciphers: AbstractKeyedCipher adds the key, OctetString the Rijndael rounds'
 * key schedule and tables.
 */
abstract class CipherBase
{
}
