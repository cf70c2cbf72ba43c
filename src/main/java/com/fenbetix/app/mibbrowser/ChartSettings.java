/*
 * Lazily created singleton holding a polling interval and host/community pairs kept in switch.conf
 * in the configuration directory. getInstance builds it once. The constructor sets defaults
 * (interval "30", no hosts) and overrides them from the file when it exists. save writes the
 * current values back in the same "host-community; host-community" form the constructor parses. If
 * loading throws an IOException, the error is logged and getInstance returns null.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * User's switch.conf settings class
 */
public class ChartSettings implements Serializable {

    public static final String CONFIG_FILE = MibBrowserUtil.getConfigDirectory() + File.separator + "switch.conf";
    /**
     * Stays null after a failed load, so the next getInstance call tries to load again.
     */
    private static ChartSettings _instance;
    String _configFile;
    String _interval;
    /**
     * _hosts and _communities are parallel arrays: entry j of each belongs to the same agent.
     */
    String _hosts[];
    String _communities[];

    public static ChartSettings getInstance() {

        if(_instance != null) return _instance;

        try {
            _instance = new ChartSettings(ChartSettings.CONFIG_FILE);
        } catch (IOException e) {
            Logger2.error("Can't load switch.conf");
        }

        return _instance;
    }

    private ChartSettings(String fileName) throws IOException {
        this._configFile = CONFIG_FILE;
        _interval = "30";
        _hosts = new String[0];

        File f = new File(fileName);
        if(!f.exists()) return; //if the file doesn't exist, keep the default settings above
        _configFile = fileName;
        FileInputStream fis = new FileInputStream(_configFile);
        Properties p = new Properties();
        p.load(fis);
        fis.close();

        // The interval is kept as the raw string; a missing key falls back to "30".
        _interval = p.getProperty("interval", "30");

        String hosts = p.getProperty("hosts", "");
        if (hosts.trim().length() <= 0) {
            _hosts = new String[0];
            return;
        }

        // Entries are ';'-separated and trimmed, so the "; " separator written by save reads back
        // cleanly.
        String[] s_hosts = hosts.split(";");
        _hosts = new String[s_hosts.length];
        _communities = new String[s_hosts.length];

        for (int j = 0; j < s_hosts.length; j++) {
            String s = s_hosts[j];
            String host = s;
            String community = "public";
            // Only the first '-' splits, so "sw1-pub-x" gives host "sw1" and community "pub-x".
            // Without a '-', or with it at position 0, the whole entry is the host and the
            // community is "public".
            int index = s.indexOf("-");
            if (index > 0) {
                host = s.substring(0, index);
                community = s.substring(index + 1);
            }
            _hosts[j] = host.trim();
            _communities[j] = community.trim();
        }//end of every host

    }

    public void save() throws IOException {
        // host1-public; host2-private

        Properties p = new Properties();
        p.setProperty("interval", _interval);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _hosts.length; i++) {
            sb.append(_hosts[i]).append("-").append(_communities[i]);
            // The separator goes only between entries, e.g. two hosts give "a-public; b-private"
            // with no trailing "; ".
            if (i == _hosts.length - 1) break;
            sb.append("; ");
        }

        p.setProperty("hosts", sb.toString());

        FileOutputStream fos = new FileOutputStream(_configFile);
        p.store(fos, "switch port configure file");
        fos.close();
    }

    public String getInterval() {
        return _interval;
    }

    public void setInterval(String _interval) {
        this._interval = _interval;
    }

    /**
     * Both arrays are stored as given. communities must be at least as long as hosts, because save
     * reads _communities at every host index.
     */
    public void setHosts(String[] hosts, String[] communities) {
        this._hosts = hosts;
        this._communities = communities;
    }

    /**
     * Returns the stored array itself, so changing its elements changes what save writes.
     */
    public String[] getHosts() {
        return _hosts;
    }

    public String[] getCommunities() {
        return _communities;
    }
}
