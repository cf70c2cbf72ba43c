package com.fenbetix.snmp;

/**
 * Represents ASN.1 OBJECT IDENTIFIER type. The sub-identifiers are held as
 * unsigned 32-bit numbers; the text form is dotted with a leading dot, for
 * example ".1.3.6.1.2.1.1.1.0".
 */
public class Oid implements SnmpVariable, Comparable {
  private static final int[] EMPTY = new int[0];

  /**
   * Never null. setValue maps null to an empty array.
   */
  int[] _value = EMPTY;

  public Oid() {
  }

  /**
   * Parses a dotted string such as ".1.3.6.1" or "1.3.6.1".
   */
  public Oid(String oid) {
    _value = parse(oid);
  }

  public Oid(int[] value) {
    setValue(value);
  }

  public Oid(Oid oid) {
    setValue(oid);
  }

  /**
   * Creates the oid made of prefix followed by suffix.
   */
  public Oid(Oid prefix, Oid suffix) {
    _value = concat(prefix._value, suffix._value);
  }

  static int[] parse(String oid) {
    if (oid == null)
      return EMPTY;
    String s = oid.trim();
    if (s.startsWith("."))
      s = s.substring(1);
    if (s.length() == 0)
      return EMPTY;
    // The -1 limit keeps empty parts, so "1..3" or a trailing dot fails in parseLong instead of
    // being dropped.
    String[] parts = s.split("\\.", -1);
    int[] value = new int[parts.length];
    for (int i = 0; i < parts.length; i++) {
      long l = Long.parseLong(parts[i].trim());
      // Values above the int maximum are stored as negative ints. For example, 4294967295 is held
      // as -1 and printed back through the unsigned mask.
      if (l < 0 || l > 4294967295L)
        throw new NumberFormatException("Sub-identifier out of range: " + parts[i]);
      value[i] = (int) l;
    }
    return value;
  }

  private static int[] concat(int[] a, int[] b) {
    int[] value = new int[a.length + b.length];
    System.arraycopy(a, 0, value, 0, a.length);
    System.arraycopy(b, 0, value, a.length, b.length);
    return value;
  }

  /**
   * Returns the internal array itself, so changes to it change this oid.
   */
  public int[] getValue() {
    return _value;
  }

  public void setValue(int[] value) {
    // The clone keeps later changes to the caller's array from reaching this oid.
    _value = value == null ? EMPTY : value.clone();
  }

  public void setValue(Oid oid) {
    setValue(oid == null ? null : oid._value);
  }

  /**
   * Returns the sub-identifier at index.
   */
  public int get(int index) {
    return _value[index];
  }

  /**
   * Returns the number of sub-identifiers.
   */
  public int getLength() {
    return _value.length;
  }

  /**
   * Appends a dotted string (with or without leading dot) and returns this oid.
   */
  public Oid append(String oid) {
    _value = concat(_value, parse(oid));
    return this;
  }

  public Oid append(int[] subids) {
    _value = concat(_value, subids);
    return this;
  }

  /**
   * Each long keeps only its low 32 bits, with no range check.
   */
  public Oid append(long[] subids) {
    int[] value = new int[subids.length];
    for (int i = 0; i < subids.length; i++)
      value[i] = (int) subids[i];
    return append(value);
  }

  /**
   * Returns a new oid holding the sub-identifiers from begin (inclusive) to
   * end (exclusive).
   */
  public Oid suboid(int begin, int end) {
    // end below begin throws NegativeArraySizeException.
    int[] value = new int[end - begin];
    System.arraycopy(_value, begin, value, 0, value.length);
    Oid oid = new Oid();
    oid._value = value;
    return oid;
  }

  /**
   * Returns a new oid holding the sub-identifiers from begin to the end.
   */
  public Oid suboid(int begin) {
    return suboid(begin, _value.length);
  }

  public boolean startsWith(Oid prefix) {
    int[] p = prefix._value;
    if (p.length > _value.length)
      return false;
    for (int i = 0; i < p.length; i++)
      if (p[i] != _value[i])
        return false;
    return true;
  }

  /**
   * True when the last sub-identifiers equal the dotted suffix, e.g. ".0".
   */
  public boolean endsWith(String suffix) {
    int[] s = parse(suffix);
    if (s.length > _value.length)
      return false;
    int off = _value.length - s.length;
    for (int i = 0; i < s.length; i++)
      if (s[i] != _value[off + i])
        return false;
    return true;
  }

  /**
   * Lexicographic order with sub-identifiers compared as unsigned numbers;
   * a prefix comes before the longer oid.
   */
  public int compareTo(Object obj) {
    int[] o = ((Oid) obj)._value;
    int n = Math.min(_value.length, o.length);
    for (int i = 0; i < n; i++) {
      long a = _value[i] & 0xFFFFFFFFL;
      long b = o[i] & 0xFFFFFFFFL;
      if (a != b)
        return a < b ? -1 : 1;
    }
    // Equal prefixes order by length, so .1.3 sorts before .1.3.6.
    return _value.length - o.length;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof Oid))
      return false;
    return java.util.Arrays.equals(_value, ((Oid) obj)._value);
  }

  public int hashCode() {
    return java.util.Arrays.hashCode(_value);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < _value.length; i++)
      sb.append('.').append(_value[i] & 0xFFFFFFFFL);
    return sb.toString();
  }

  public SnmpVariable copy() {
    return new Oid(this);
  }

  public int encode(BerEncoder encoder) throws SnmpException {
    return encoder.encodeObjectIdentifierValue(this);
  }

  public String getTypeString() {
    return "OID";
  }

  public int getType() {
    return OID;
  }
}
