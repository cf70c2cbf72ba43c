package com.fenbetix.snmp;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.config.XmlConfigDocument;
import java.io.OutputStream;

/**
 * Config saver saves the config to file in a separate thread, after a delay.
 */
class ConfigSaver extends Thread {
  /**
   * config to write to file
   */
  XmlConfigDocument _config;
  /**
   * output stream of file writer.
   */
  OutputStream _ostream;
  /**
   * save the config to file after _delayTime milliseconds. The default value is
   * 30 seconds
   */
  long _delayTime = 30000L;
  /**
   * abort writing
   */
  boolean _isAbort = false;
  
  final XmlAgentConfig owner;
  
  ConfigSaver(XmlAgentConfig memoryAgentConfig, XmlConfigDocument definitionNode,
      OutputStream ostream, long delayTime) {
	this.owner = memoryAgentConfig;
    _config = definitionNode;
    _ostream = ostream;
    _delayTime = delayTime;
  }
  
  public void abort() {
    _isAbort = true;
  }
  
  @Override
  public void run() {
    try {
      // A delay of zero or less saves at once without sleeping.
      if (_delayTime > 0) {
        sleep(_delayTime);
      }
      
      // abort only takes effect if it is called before the sleep ends; a save already started runs
      // to completion.
      if (!_isAbort) {
        Logger2.info("Save config to file. Delay is " + _delayTime
            + " millisenconds.");
        
        // Without a stream passed in, the config document is asked for one; if it also gives null,
        // nothing is saved.
        if (_ostream == null) {
          _ostream = _config.getOutputStream();
          
          if (_ostream == null) {
            Logger2.warn("Save config file failed because output stream is null");
            // This early return skips clearing owner._saveThread, so the owner still holds this
            // thread.
            return;
          }
        }
        
        _config.save(_ostream);
      }
    } catch (Exception e) {
      // Errors, including an interrupted sleep, are only logged; the owner's reference is still
      // cleared below.
      Logger2.error(e);
    }
    owner._saveThread = null;
  }
} /* ENDCLASS */
