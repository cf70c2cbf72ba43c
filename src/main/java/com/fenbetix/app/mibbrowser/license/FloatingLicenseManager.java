package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.license.LicenseVerifier;
import com.ui.FrameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.Timer;

/**
 * Client of the floating license server. A license is held only while the server has granted it
 * (its answer carries the expire time); it is renewed by LicenseTask and given back on exit.
 * Request modes: 0 renew, 1 request, 2 request a long-term license, 3 query the status, 4 revoke,
 * 5 give back. The server answers with properties: "code" (see LicenseResponseInfo),
 * "expireTime" in epoch milliseconds and, for a long-term license, "license", the text of a
 * signed license file. No answer counts as code -1, so without a server every request is refused.
 */
public class FloatingLicenseManager {

	/** Hidden flag of the license dialogs; 0 in normal use. */
	public static int mode = 0;

	/** Server settings (serverIP, serverPort, longValidTime) in the config directory. */
	static final String SETTINGS_FILE = "floatingLicense.properties";
	/** The long-term license granted by the server, in the config directory. */
	static final String LONG_LICENSE_FILE = "longLicense.dat";

	/**
	 * Renewal runs every 10 minutes and the status query every minute. Each first runs one period
	 * after startTimer.
	 */
	static final long RENEW_PERIOD = 10 * 60 * 1000L;
	static final long STATUS_PERIOD = 60 * 1000L;

	private static String _serverIP = "";
	private static String _serverPort = "";
	private static String _longValidDays = "";
	private static long _expireTime = 0L;
	private static Timer _timer;

	private FloatingLicenseManager() {
	}

	public static String getServerIP() {
		return _serverIP;
	}

	public static void setServerIP(String serverIP) {
		_serverIP = serverIP;
	}

	public static String getServerPort() {
		return _serverPort;
	}

	public static void setServerPort(String serverPort) {
		_serverPort = serverPort;
	}

	public static String getLongValidDays() {
		return _longValidDays;
	}

	public static void setLongValidDays(String longValidDays) {
		_longValidDays = longValidDays;
	}

	/**
	 * Expire time of the license held, in epoch milliseconds; 0 when none is held.
	 */
	public static long getExpireTime() {
		return _expireTime;
	}

	public static boolean hasFloatingLicense() {
		// Strict comparison: a license expiring exactly now counts as gone. Long.MAX_VALUE from a
		// long-term license never expires here.
		return _expireTime > System.currentTimeMillis();
	}

	public static boolean hasLongLicenseFile() {
		return getLongLicenseFile().exists();
	}

	/**
	 * Startup check: a valid long-term license file is enough. Otherwise a license is requested
	 * from the server; without server settings the settings dialog asks for them first.
	 */
	public static void checkFirst() {
		loadSettings();
		// A long-term license file that no longer verifies falls through to the server request.
		if (hasLongLicenseFile() && checkLongLicense()) {
			return;
		}
		if (_serverIP.length() == 0 || _serverPort.length() == 0) {
			ServerSettingDialog dialog = new ServerSettingDialog(MainFrame.getFrame(), 1);
			FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
			dialog.setVisible(true);
			// No request is sent here; the dialog is given request mode 1.
			return;
		}
		requestLicense(1);
	}

	/**
	 * Sends one request to the server and applies its answer. The user is told the result of a
	 * request, a long-term request and a revoke; renewals and status queries speak only when the
	 * license is lost.
	 */
	public static void requestLicense(int requestMode) {
		// Settings are reloaded only while one is missing, so values set through the setters are
		// kept.
		if (_serverIP.length() == 0 || _serverPort.length() == 0) {
			loadSettings();
		}
		int code = -1;
		Properties answer = new Properties();
		// Without server settings the code stays -1 and is handled like a refusal.
		if (_serverIP.length() > 0 && _serverPort.length() > 0) {
			Properties request = new Properties();
			ClientInfo.makeParameter(request, requestMode);
			String response = HttpRequestHelper.sendRequestAndGetResponseByPostMode(
					"http://" + _serverIP + ":" + _serverPort + "/license", request);
			code = parseResponse(response, answer);
		}
		Logger2.info("Floating license request " + requestMode + " answered with code " + code);

		// Read before the answer is applied, so a license lost now can be told apart from one
		// never held.
		boolean hadLicense = hasFloatingLicense();
		if (code == 0) {
			if (requestMode == 4 || requestMode == 5) {
				// A revoke (4) also deletes the long-term license file; a give back (5) keeps it.
				release(requestMode == 4);
			} else {
				// A missing or malformed expireTime becomes 0, which hasFloatingLicense reads as
				// no license.
				_expireTime = parseLong(answer.getProperty("expireTime"));
				if (requestMode == 2 && !saveLongLicense(answer.getProperty("license"))) {
					// The server granted it, but the file could not be saved or verified, so the
					// user is shown code 3 and nothing is held.
					code = 3;
					_expireTime = 0L;
				}
				// After a long-term grant, checkLongLicense has already set Long.MAX_VALUE, so
				// only a plain request needs renewals. startTimer ignores a timer that is already
				// running.
				if (requestMode == 1 && _expireTime > 0L) {
					startTimer();
				}
			}
		} else if (requestMode == 0 || requestMode == 3) {
			// A refused renewal or status query drops the license and stops the timer. A refused
			// request of other modes leaves the state as it is.
			release(false);
		}

		if (requestMode == 1 || requestMode == 2 || requestMode == 4
				|| ((requestMode == 0 || requestMode == 3) && hadLicense && code != 0)) {
			LicenseResponseInfo.showResponseInfoDialog(code);
		}
	}

	public static void saveFloatingLicenseServerSetting(Properties settings) throws IOException {
		OutputStream out = new FileOutputStream(getSettingsFile());
		try {
			settings.store(out, "Floating license server");
		} finally {
			out.close();
		}
	}

	/**
	 * Removes the server settings and the long-term license; called once a license file is in
	 * use instead.
	 */
	public static void deleteFloatingLicenseFiles() {
		// Besides deleting the long-term file, release(true) stops the timer and clears the expire
		// time.
		release(true);
		getSettingsFile().delete();
	}

	private static File getSettingsFile() {
		return new File(MibBrowserUtil.getConfigDirectory(), SETTINGS_FILE);
	}

	private static File getLongLicenseFile() {
		return new File(MibBrowserUtil.getConfigDirectory(), LONG_LICENSE_FILE);
	}

	private static void loadSettings() {
		File f = getSettingsFile();
		if (!f.exists()) {
			return;
		}
		Properties settings = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			settings.load(in);
			_serverIP = settings.getProperty("serverIP", "");
			_serverPort = settings.getProperty("serverPort", "");
			_longValidDays = settings.getProperty("longValidTime", "");
		} catch (IOException e) {
			Logger2.error(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger2.error(e);
				}
			}
		}
	}

	/**
	 * The answer code; -1 when there is no answer or it is not one of the server's.
	 */
	static int parseResponse(String response, Properties answer) {
		if (response == null) {
			return -1;
		}
		try {
			answer.load(new StringReader(response));
			// A missing "code" gives -1. Surrounding blanks are trimmed, so "0 " reads as 0.
			return Integer.parseInt(answer.getProperty("code", "-1").trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static long parseLong(String value) {
		try {
			// A null value throws inside the try and yields 0.
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * A long-term license is a license file signed by the vendor; it counts only while its
	 * signature and its terms verify.
	 */
	private static boolean checkLongLicense() {
		Properties props = new Properties();
		if (!LicenseVerifier.verify(getLongLicenseFile().getAbsolutePath(), props)
				|| LicenseVerifier.verifyProperties(props, false) != 0) {
			Logger2.warn("The long-term license " + getLongLicenseFile() + " is not valid.");
			return false;
		}
		// Long.MAX_VALUE marks a license that never expires.
		_expireTime = Long.MAX_VALUE;
		return true;
	}

	private static boolean saveLongLicense(String license) {
		if (license == null) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(getLongLicenseFile());
			try {
				out.write(license.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger2.error(e);
			return false;
		}
		// The file is verified as written to disk. A failing file is deleted so the next startup
		// does not try it.
		if (!checkLongLicense()) {
			getLongLicenseFile().delete();
			return false;
		}
		return true;
	}

	private static synchronized void startTimer() {
		// At most one timer runs; a repeated request leaves the running tasks alone.
		if (_timer != null) {
			return;
		}
		// A daemon thread, so the timer does not keep the JVM alive at exit.
		_timer = new Timer("Floating license", true);
		_timer.schedule(new LicenseTask("renewLicenseTask"), RENEW_PERIOD, RENEW_PERIOD);
		_timer.schedule(new LicenseTask("searchLicenseStatusTask"), STATUS_PERIOD, STATUS_PERIOD);
	}

	/**
	 * Synchronized with startTimer so a cancel and a start cannot interleave. A cancelled Timer
	 * cannot be reused, so startTimer builds a new one.
	 */
	private static synchronized void release(boolean deleteLongLicense) {
		_expireTime = 0L;
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
		}
		if (deleteLongLicense) {
			getLongLicenseFile().delete();
		}
	}
}
