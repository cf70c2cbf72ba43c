/*
 * Holds one interface's SNMP values and turns successive counter samples into per-second rates and
 * percentages. Each rate is the difference between two counter samples divided by _deltaTime, so
 * setCacheStartTime must be called with the sample time before the counter setters of that round.
 * A counter field of -1 means no sample yet, so the first call only records a baseline. The input
 * error percent divides the error rate by a packet rate, so setIfInErrors must run before
 * setIfInNUcastPkts in a round, and the same holds for the output pair. Equality, hashing and
 * ordering use only ifIndex.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.snmp.Counter32;

public class InterfaceStats implements Comparable
{

  public static final String DEFAULT_IP_ADDRESS = "N/A";
  private final static double COUNTER32_MAX = Counter32.MAX_VALUE.getValue();

  private Integer _ifIndex;
  private String _ipAdderss;
  private String _ifDescr;
  private String _ifPhysAddress;
  private String _ifType;
  private long _ifOutOcets;
  private long _ifInOctets;
  private long _ifSpeed;
  private long _ifInErrors;
  private long _ifInNUcastPkts;
  private long _ifOutErrors;

  private long _ifOutNUcastPkts;
  private long _timeoutIfInputOctets;
  private long _timeoutIfOutputOctets;
  private double _inputErrorRate;
  private double _outputErrorRate;
  private double _outputOcetPercent;
  private double _inputOctetsPercent;
  private double _cacheStartTime;
  private double _inputErrorPercent;
  private double _outputErrorPercent;
  private double _deltaTime;

  private boolean _ifAdminUp;

  private boolean _ifOperUp;

  public InterfaceStats(int ifIndex)
  {
    // -1 marks each counter as having no earlier sample.
    _ifOutOcets = -1;
    _ifInOctets = -1;
    _ifSpeed = -1;
    _ifInErrors = -1;
    _ifInNUcastPkts = -1;
    _ifOutErrors = -1;
    _ifOutNUcastPkts = -1;
    _inputErrorRate = 0;
    _outputErrorRate = 0;
    _outputOcetPercent = 0;
    _inputOctetsPercent = 0;
    // Zero marks that no sample time has been recorded yet.
    _cacheStartTime = 0;
    _deltaTime = 0;
    _ipAdderss = DEFAULT_IP_ADDRESS;
    _ifIndex = new Integer(ifIndex);
  }

  public long getIfOutOcets()
  {
    return _ifOutOcets;
  }

  public void setIfOutOctets(long ifOutOctets)
  {
    // The percent is left unchanged when there is no baseline, when the counter did not move, or
    // when the value equals the stored timeout value. Example: old 1000, new 126000, _deltaTime 5,
    // _ifSpeed 1000000 gives 25000 octets/s, and 25000*8*100/1000000 = 20 %.
    if (_ifOutOcets != -1 && _ifOutOcets != ifOutOctets && ifOutOctets != this._timeoutIfOutputOctets)
    {
      _outputOcetPercent = countUtilizationPercent(this.getResult(_ifOutOcets, ifOutOctets));
    }
    _ifOutOcets = ifOutOctets;

  }

  public long getIfInOctets()
  {
    return _ifInOctets;
  }

  public void setIfInOctets(long ifInOctets)
  {
    if (_ifInOctets != -1 && _ifInOctets != ifInOctets && ifInOctets != this._timeoutIfInputOctets)
    {
      _inputOctetsPercent = countUtilizationPercent(this.getResult(_ifInOctets, ifInOctets));
    }
    _ifInOctets = ifInOctets;

  }

  public long getIfSpeed()
  {
    return _ifSpeed;
  }

  public void setIfSpeed(long ifSpeed)
  {
    _ifSpeed = ifSpeed;
  }

  public String getIpAdderss()
  {
    return _ipAdderss;
  }

  public void setIpAdderss(String ipAdderss)
  {
    _ipAdderss = ipAdderss;
  }

  public Integer getIfIndex()
  {
    return _ifIndex;
  }

  public boolean isIfOperUp()
  {
    return _ifOperUp;
  }

  public void setIfOperUp(boolean ifOperUp)
  {
    _ifOperUp = ifOperUp;
  }

  public boolean isIfAdminUp()
  {
    return _ifAdminUp;
  }

  public void setIfAdminUp(boolean ifAdminUp)
  {
    _ifAdminUp = ifAdminUp;
  }

  public long getIfInErrors()
  {
    return _ifInErrors;
  }

  public void setIfInErrors(long inErrors, boolean isTimeout)
  {
    if (_ifInErrors != -1 && !isTimeout)
    {
      // The error rate is kept for the later setIfInNUcastPkts call. On timeout the old rate
      // stays, but the baseline is still replaced.
      _inputErrorRate = this.getResult(_ifInErrors, inErrors);
    }
    _ifInErrors = inErrors;

  }

  public void setIfInNUcastPkts(long inUNcastPkts, long inNUpkt, boolean isTimeOut)
  {
    if (_ifInNUcastPkts != -1 && !isTimeOut)
    {
      // The packet rate is the first argument minus the second over _deltaTime; the stored field
      // only serves the -1 check. A zero rate is skipped to avoid dividing by zero, so the
      // previous percent remains.
      double pktRate = this.getResult(inNUpkt, inUNcastPkts);
      if (pktRate != 0)
      {
        _inputErrorPercent = countErrorPercent(_inputErrorRate, pktRate);
      }
    }
    _ifInNUcastPkts = inNUpkt;
  }

  public long getIfOutErrors()
  {
    return _ifOutErrors;
  }

  public void setIfOutErrors(long outErrors, boolean isTimeOut)
  {
    if (_ifOutErrors != -1 && !isTimeOut)
    {
      _outputErrorRate = this.getResult(_ifOutErrors, outErrors);
    }
    _ifOutErrors = outErrors;

  }

  public void setIfOutNUcastPkts(long outULpkt, long outNULpkt, boolean isTimeOut)
  {
    if (_ifOutNUcastPkts != -1 && !isTimeOut)
    {
      double PktRate = this.getResult(outNULpkt, outULpkt);
      if (PktRate != 0)
      {
        _outputErrorPercent = countErrorPercent(_outputErrorRate, PktRate);
      }
    }
    _ifOutNUcastPkts = outNULpkt;
  }

  public double getOutputErrorPercent()
  {
    return _outputErrorPercent;
  }

  public void setOutputErrorPercent(double outputErrorPercent)
  {
    _outputErrorPercent = outputErrorPercent;
  }

  public double getInputErrorPercent()
  {
    return _inputErrorPercent;
  }

  public void setInputErrorPercent(double inputErrorPercent)
  {
    _inputErrorPercent = inputErrorPercent;
  }

  public double getCacheStartTime()
  {
    return _cacheStartTime;
  }

  public void setCacheStartTime(double cacheStartTime)
  {
    if (_cacheStartTime != 0)
    {
      // Example: times 10000 then 15000 give _deltaTime 5, which is seconds if the times are
      // milliseconds.
      _deltaTime = (cacheStartTime - _cacheStartTime) / 1000;
    }
    _cacheStartTime = cacheStartTime;

  }

  public double getInputUtilizationPercent()
  {
    return _inputOctetsPercent;
  }

  public double getOutputUtilizationPercent()
  {
    return _outputOcetPercent;
  }

  public boolean isFirstCount()
  {
    // Stays true until a second sample time has been recorded, and also when two equal times give
    // a zero delta.
    return _deltaTime == 0;
  }

  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    if (obj == this)
    {
      return true;
    }
    if (!(obj instanceof InterfaceStats))
    {
      return false;
    }
    if (((InterfaceStats) obj).getIfIndex().equals(this.getIfIndex()))
    {
      return true;
    }
    return false;
  }

  public int hashCode()
  {

    int hash = 1;
    int base = 31;

    hash = hash * base + _ifIndex.hashCode();
    return hash;
  }

  /**
   * Any object that is not an InterfaceStats compares as equal.
   */
  public int compareTo(Object obj)
  {
    if (obj instanceof InterfaceStats)
    {
      Integer currentId = getIfIndex();
      Integer otherId = ((InterfaceStats) obj).getIfIndex();
      return currentId.compareTo(otherId);
    }
    return 0;
  }

  public void setTimeoutIfInputOctets(long _timeoutIfInputOctets)
  {
    this._timeoutIfInputOctets = _timeoutIfInputOctets;
  }

  public long getTimeoutIfInputOctets()
  {
    return _timeoutIfInputOctets;
  }

  public long getTimeoutIfOutputOctets()
  {
    return _timeoutIfOutputOctets;
  }

  public void setTimeoutIfOutputOctets(long _timeoutIfOutputOctets)
  {
    this._timeoutIfOutputOctets = _timeoutIfOutputOctets;
  }

  private double getResult(double value1, double value2)
  {
    double result = checkDelta(value2 - value1);
    result = result / _deltaTime;
    return result;
  }

  // A negative delta means the 32-bit counter wrapped around
  private double checkDelta(double deltaOctets)
  {
    // Only a single wrap within one interval is corrected.
    double tmp = deltaOctets;
    if (tmp < 0)
    {
      tmp += COUNTER32_MAX;
    }
    return tmp;
  }

  private double countUtilizationPercent(double countValue)
  {
    // Octets per second times 8 gives bits per second, taken as a percent of _ifSpeed.
    return countValue * 8 * 100 / _ifSpeed;
  }

  private double countErrorPercent(double countValue1, double countValue2)
  {
    return countValue1 / countValue2 * 100;
  }

  public String getIfType()
  {
    return _ifType;
  }

  public void setIfType(String type)
  {
    _ifType = type;
  }

  public String getIfPhysAddress()
  {
    return _ifPhysAddress;
  }

  public void setIfPhysAddress(String address)
  {
    _ifPhysAddress = address;
  }

  public String getIfDescr()
  {
    return _ifDescr;
  }

  public void setIfDescr(String descr)
  {
    _ifDescr = descr;
  }

}
