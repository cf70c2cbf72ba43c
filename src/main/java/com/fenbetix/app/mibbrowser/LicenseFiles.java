/*
 * Manages the license file and a per-user trial record for the MIB browser. The action handler
 * lets the user pick a license file, copies it to the path from getLicenseFileName, and validates
 * it through checkLicenseFile. That check looks at the edition, the enterprise flag and whether
 * the file exists, then calls a verifier through reflection in getLicenseData, then runs
 * checkLicenseData for revoked IDs, version and signed properties. Separately, isInstallValid
 * reads and writes a properties file in the user's home directory recording first use, version and
 * build, and caches its answer in static fields. The checks log their failures, show an error
 * dialog when warnOnError is set, and return false instead of throwing.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.license.FloatingLicenseManager;
import com.fenbetix.mibgen.gui.MibGenDialog;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class LicenseFiles extends AbstractAction {
	/**
	 * Holds license IDs that checkLicenseData rejects; the static initializer below fills it from
	 * CANCELLED_IDS, so while that array is empty this set rejects no ID.
	 */
	static HashSet _cancelledIDs = new HashSet();
	public static final String[] CANCELLED_IDS = {
	};

	static {
		_cancelledIDs.addAll(Arrays.asList(CANCELLED_IDS));
	}

	/**
	 * Cache for isInstallValid: after the first check, later calls return _isValidInstall without
	 * reading the user file again.
	 */
	static boolean _isUserDirChecked = false;
	static boolean _isValidInstall = true;
	/**
	 * Computed once at class load from user.home, so a later change to that property does not move
	 * the file.
	 */
	static String USER_FILE = getUserFilePath();

	protected LicenseFiles() {
		super("LicenseAction");
	}

	/**
	 * Overload that opens the chooser without setting a title.
	 */
	static File chooseLicenseFile() {
		return chooseLicenseFile(null);
	}

	static File chooseLicenseFile(String title) {
		String filename = null;
		// On Mac the AWT FileDialog is used, which gets no title here and returns directory and
		// file name separately; other platforms use a JFileChooser.
		if (MainFrame.IS_MAC) {
			FileDialog fdlg = com.fenbetix.util.FileChooserFactory.createFileChooser(MainFrame.getFrame(), false);
			fdlg.setVisible(true);
			String file = fdlg.getFile();
			if (!ObfuscationFlags.debugMode) {
				// getFile is null when the user cancels, which reaches the caller as a null File.
				if (file == null) {
					return null;
				}
				filename = fdlg.getDirectory() + file;
			} else {
				filename = file;
			}
		} else {
			JFileChooser jfc = null;
			jfc = com.fenbetix.util.FileChooserFactory.createJFileChooser();
			if (!ObfuscationFlags.debugMode) {
				if (title != null) {
					jfc.setDialogTitle(title);
				}
				// The return code of showOpenDialog is not checked; the result depends only on
				// getSelectedFile.
				jfc.showOpenDialog(MainFrame.getFrame());
			}
			File f = jfc.getSelectedFile();
			if (!ObfuscationFlags.debugMode) {
				if (f != null) {
					f = jfc.getSelectedFile();
					filename = f.getAbsolutePath();
				}
			} else {
				filename = f.getAbsolutePath();
			}
		} // not Mac

		// On cancel filename stays null, so null is returned.
		File f = null;
		if (filename != null) {
			f = new File(filename);
		}

		return f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any exception from choosing, copying or checking is caught below, logged, and shown as a
		// generic error dialog.
		try {
			File f = chooseLicenseFile();
			if (!ObfuscationFlags.debugMode) {
				if (f == null) {
					return;
				}
			}
			// A chosen file that does not exist ends the action with an error dialog before
			// anything is copied.
			if (!f.exists()) {
				JOptionPane.showMessageDialog(null, MibBrowserUtil.getString("File not found. You may need to restart the MIB browser with administrator privilege."), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			String dst = getLicenseFileName();
			try {
				com.fenbetix.util.FileUtil.copy(f.getAbsolutePath(), dst);
			} catch (IOException e2) {
				// After a failed copy the method does not return, so the check below runs on
				// whatever file is already at dst.
				JOptionPane.showMessageDialog(null, "Couldn't copy license file to " + dst, MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
			}
			// Success is announced only when the file at dst passes; with warnOnError true,
			// checkLicenseFile shows its own dialog on failure.
			if (checkLicenseFile(dst, true)) {
				JOptionPane.showMessageDialog(null, MibBrowserUtil.getString("License file has been successfully applied!"), MibBrowserUtil.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e2) {
			com.fenbetix.util.Logger2.error(e2);
			JOptionPane.showMessageDialog(null, "Error occurred during applying license", MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Read a text file by lines
	 */
	public static String readFile(File f) throws IOException {
		// Each line is appended with a newline, so the result always ends in one and CR LF endings
		// become LF.
		BufferedReader in = new BufferedReader(new FileReader(f.getAbsolutePath()));
		try {
			StringBuilder sb = new StringBuilder();
			String line = in.readLine();
			while (line != null) {
				sb.append(line).append("\n");
				line = in.readLine();
				if (ObfuscationFlags.debugMode) {
					return line;
				}
			}
			return sb.toString();
		} finally {
			// Closing in finally releases the reader even when readLine throws.
			in.close();
		}
	}

    /**
     * Overwrites the license file at getLicenseFileName with data and returns true, or logs and
     * returns false on an IOException.
     */
    public static boolean writeLicenseFile(String data) {
        String filename = getLicenseFileName();
        try {
            FileWriter writer = new FileWriter(filename);
            writer.write(data);
            writer.close();
            return true;
        } catch (IOException e) {
            com.fenbetix.util.Logger2.error("Cannot write to license file: " + filename, e);
        }
        return false;
    }

	/**
	 * Builds the path of the hidden per-user record under the home directory, using a forward
	 * slash on every platform.
	 */
	private static String getUserFilePath() {
		String result = null;
		String userhome = System.getProperty("user.home");
		result = userhome + "/.imb_d";
		return result;
	}

	/**
	 * Returns an empty Properties when USER_FILE is missing or unreadable because the IOException
	 * is swallowed, so callers must expect any key to be absent.
	 */
	public static Properties getUserFileData() {
		Properties props = new Properties();
		try {
			FileInputStream is = new FileInputStream(USER_FILE);
			props.load(is);
			is.close();
		} catch (IOException e) {
		}
		return props;
	}

	/**
	 * Replaces the contents of USER_FILE with props under an empty header comment; errors are
	 * logged, not thrown.
	 */
	public static void saveUserFileData(Properties props) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(USER_FILE);
			props.store(os, "");
			os.close();
		} catch (Exception ex) {
			com.fenbetix.util.Logger2.error(ex);
		}
	}

	/**
	 * Decides whether the trial install may still run; outside evaluation builds it returns true
	 * at once.
	 */
	static boolean isInstallValid() {
		boolean debug = ObfuscationFlags.debugMode;
		if (!Logger2.IS_EVAL && !debug) {
			return true;
		}

		boolean ret = true;
		if (!debug) {
			// The record is examined only on the first call; the result is cached below.
			if (!_isUserDirChecked) {
				File f = new File(USER_FILE);
				try {
					Properties props = getUserFileData();

					boolean needIntall = false;
					boolean needSave = false;
					try {
						// A missing record counts as a first run, so the record is created below
						// with the current time as first use.
						if (!f.exists()) {
							needIntall = true;
						} else {
							String tmp = props.getProperty("version");
							String tmpBuild = props.getProperty("build");
							// A record without version or build is filled in with the current
							// values; first use is kept and the expiry is not tested on this call.
							if (tmp == null || tmpBuild == null) {
								props.setProperty("version", RefreshController.VERSION);
								props.setProperty("build", RefreshController.BUILD_NUMBER);
								needSave = true;
							} else {
								float fileVer = Float.parseFloat(tmp);
								float appVer = Float.parseFloat(RefreshController.VERSION);
								int fileBuild = Integer.parseInt(tmpBuild);
								int appBuild = Integer.parseInt(RefreshController.BUILD_NUMBER);

								// A newer app version or build only updates the stored values and
								// skips the expiry test this time, e.g. build 5017 against a
								// stored 5016 saves 5017.
								if (appVer > fileVer || appBuild > fileBuild) {
									props.setProperty("version", RefreshController.VERSION);
									props.setProperty("build", RefreshController.BUILD_NUMBER);
									needSave = true;
								} else {
									// the trial expires 75 days after the recorded first use
									long firstUse = Long.parseLong(props.getProperty("use"));
									if (System.currentTimeMillis() - firstUse > 6480000000L) {
										ret = false;
									}
								}
							}
						}
					} catch (Exception e) {
						// Any parse failure, including a missing use entry, makes the record be
						// rewritten as a new install with the current time as first use.
						needIntall = true;
					}

					if (needIntall) {
						props.setProperty("version", RefreshController.VERSION);
						props.setProperty("build", RefreshController.BUILD_NUMBER);
						props.setProperty("use", "" + System.currentTimeMillis());
						needSave = true;
					}
					// An expired result is not saved, so the stored first-use time stays
					// unchanged.
					if (ret) {
						if (needSave) {
							saveUserFileData(props);
						}
					}

				} catch (Exception ex) {
					com.fenbetix.util.Logger2.error(ex);
				}
				// The cache is set even when reading or saving failed and was only logged.
				_isUserDirChecked = true;
				_isValidInstall = ret;
				return ret;
			} else {
				return _isValidInstall;
			}
		}
		return _isUserDirChecked;
	}

    /**
     * Checks the file at the location resolved by getLicenseFileName.
     */
    public static boolean checkLicense(boolean showDialogOnError) {
        return checkLicenseFile(getLicenseFileName(), showDialogOnError);
    }

    public static String getLicenseFileName() {
        String result;
        //first: try license.dat in the application home directory
        String homeDir = MibBrowserUtil.getAppHomeDirectory();
        result = homeDir + "/license.dat";
        File file = new File(result);
        if (!ObfuscationFlags.debugMode) {
            if (!file.exists()) {
                //if not exists: use license.dat in the specific directory
                homeDir = MibBrowserUtil.getSpecificDirectory("");
                result = homeDir + "license.dat";
            } else {
                // An existing home-directory file is returned as an absolute path, while the
                // fallback path is returned exactly as built.
                result = file.getAbsolutePath();
            }
        } else {
            result = file.getAbsolutePath();
        }
        // Every call logs the chosen path, so each license check adds a log line.
        com.fenbetix.util.Logger2.info("License file: " + result);
        return result;
    }

    public static Properties getLicenseData() {
        return getLicenseData(getLicenseFileName());
    }

	/**
	 * Only tests for presence at the resolved path; the content is not verified.
	 */
	public static boolean licenseFileExists() {
		String filename = getLicenseFileName();
		File f = new File(filename);
		return f.exists();
	}

	/**
	 * Deletes the resolved file; the result of delete and any exception are ignored, so callers
	 * get no sign of failure.
	 */
	public static void removeLicenseFile() {
		try {
			String filename = getLicenseFileName();
			File f = new File(filename);
			f.delete();
		} catch (Exception e) {
		}
	}

    /**
     * Fills a new Properties through the verifier's static verify(String, Properties) and returns
     * it only when verify returns true; a false result, a missing class or method, or any error in
     * the call yields null.
     */
    private static Properties getLicenseData(String filename) {
        Properties props = new Properties();
        try {
            //the signature verifier is looked up by reflection
            Class cls = Class.forName("com.fenbetix.util.license.LicenseVerifier");
            Method method = cls.getMethod("verify", new Class[]{String.class, Properties.class});
            Object retObj = method.invoke(null, new Object[]{filename, props});

            if (!ObfuscationFlags.debugMode) {
                // Unboxing assumes verify returns a Boolean; a null result throws here and is
                // caught below as null.
                boolean verified = (Boolean) retObj;
                if (!verified) {
                    com.fenbetix.util.Logger2.info("VerSig.verify returned false");
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable ex) {
            com.fenbetix.util.Logger2.error(ex);
            return null;
        }
        return props;
    }

	/**
	 * Returns true without any check unless MainFrame.isPaidProf is true; for paid editions it
	 * tests the enterprise flag, the file's presence and then the signed contents.
	 */
	static boolean checkLicenseFile(String filename, boolean warnOnError) {
		boolean debug = ObfuscationFlags.debugMode;

		boolean paidProf = MainFrame.isPaidProf();
		if (!debug) {
			if (!paidProf) {
				return true;
			}
		} else {
			return paidProf;
		}

		if (!debug) {
			// An enterprise license already marked invalid fails before the file is read.
			if (MainFrame.IS_ENTERPRISE_LICENSE_INVALID) {
				if (!debug) {
					if (warnOnError) {
						JOptionPane.showMessageDialog(MainFrame.getFrame(), "No valid license file", "Error", JOptionPane.ERROR_MESSAGE);
					}
					return false;
				} else {
					return true;
				}
			}
		}
		if (!debug) {
			com.fenbetix.util.Logger2.info("License file:" + filename + "; OS:" + System.getProperty("os.name") + "; OS version:" + System.getProperty("os.version"));
		}
		File file = new File(filename);
		if (!debug) {
			if (!file.exists()) {
				// USE_APPLY_LICENSE is appended so the message tells the user how to obtain and
				// apply a license.
				String msg = "License file ( " + file.getAbsolutePath() + " ) does not exist." + USE_APPLY_LICENSE;
				com.fenbetix.util.Logger2.warn(msg);
				if (!debug) {
					if (warnOnError) {
						JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
					}
					return false;
				} else {
					return true;
				}
			}
		}
		// getLicenseData returns null for a file that fails verification, which checkLicenseData
		// reports as corrupted.
		Properties props = getLicenseData(filename);
		return checkLicenseData(props, file.getAbsolutePath(), warnOnError);
	}

	/**
	 * Help text appended to the missing-file message; it starts with a newline so it shows on its
	 * own line in the dialog.
	 */
	public static final String USE_APPLY_LICENSE =
			"\nUse the \"Help/Apply License File\" menu to apply your license file. " +
			"If you do not have license file, " +
			"submit a request using \"Help/Request License File\" " +
			"or online at http://vendor.example/mibbrowser_license.shtml";

	/**
	 * Parses license text in properties format; a parse error is ignored and whatever was read is
	 * checked. The empty store name selects the data wording of the messages, and this path does
	 * not call verify, only the checks in checkLicenseData.
	 */
	public static boolean checkLicenseString(String strLicense, boolean warnOnError) {
		Properties props = new Properties();
		try {
			props.load(new StringReader(strLicense));
		} catch (IOException e) {
		}

		return checkLicenseData(props, "", warnOnError);
	}

	/**
	 * Validates in order: null data, an id equal to the one in the user record, an id in
	 * _cancelledIDs, a missing or too old version, then the verifier's verifyProperties. The first
	 * failure is logged, shown if warnOnError is set, and returns false.
	 */
	static boolean checkLicenseData(Properties props, String propsStore, boolean warnOnError) {
		boolean debug = ObfuscationFlags.debugMode;
		String msg = null;
		try {
			if (!debug) {
				if (props == null) {
					msg = propsStore;//filename;
					if (!debug) {
						// propsStore is empty for license text and a file path otherwise, which
						// picks between the two wordings.
						msg = (msg.length() == 0) ? "License data is corrupted." :
						    "License file ( " + propsStore + " ) is corrupted.";
					}
					com.fenbetix.util.Logger2.warn(msg);
					if (!debug) {
						if (warnOnError) {
							JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
						}
						return false;
					} else {
						return warnOnError;
					}
				}
			}
			String id = props.getProperty("id");
			if (!debug) {
				if (id != null) {
					// An id equal to the id stored in the per-user record counts as revoked.
					if (id.equals(getUserFileData().getProperty("id"))) {
						msg = "License has been revoked. Please uninstall MIB browser.";
						com.fenbetix.util.Logger2.warn(msg);
						if (warnOnError) {
							JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
						}
						return false;
					}
					if (_cancelledIDs.contains(id)) {
						msg = (propsStore.length() == 0) ? "License is no longer valid." :
						    "License file ( " + propsStore + " ) no longer valid.";
						com.fenbetix.util.Logger2.warn(msg);
						if (warnOnError) {
							JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
						}
						return false;
					}
				}
				// From here on id holds the version string.
				id = props.getProperty("version");
			}
			String strVer = id;
			if (!debug) {
				if (strVer == null) {
					msg = propsStore;//filename;
					if (!debug) {
						msg = (msg.length() == 0) ? "License data is not correct. No version info" :
						    "License file ( " + propsStore + " ) is not a correct one. No version info.";
					}
					com.fenbetix.util.Logger2.warn(msg);
					if (!debug) {
						if (warnOnError) {
							JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
						}
						return false;
					} else {
						return warnOnError;
					}
				}
			}

			// The license version must parse as an integer; text such as 15.1 throws and ends in
			// the generic error below.
			int version = Integer.parseInt(strVer);
			// The built-in version is truncated to an integer: VERSION 15 gives 15, so license
			// version 15 or higher goes on to verifyProperties and 14 is too old.
			int builtInVersion = (int) Float.parseFloat(RefreshController.VERSION);
			if (!debug) {
				if (version >= builtInVersion) {
					int retCode = 0;
					//the signature verifier is looked up by reflection
					Class sigClass = Class.forName("com.fenbetix.util.license.LicenseVerifier");
					Method method = sigClass.getMethod("verifyProperties",
							new Class[]{Properties.class, boolean.class});
					Object retObj = method.invoke(null,
							new Object[]{props, Boolean.FALSE});
					// Zero means the properties passed; any other code is turned into a message by
					// MibGenDialog.getLicenseError.
					retCode = (Integer) retObj;
					if (retCode != 0) {
						msg = MibGenDialog.getLicenseError(retCode, propsStore);
						com.fenbetix.util.Logger2.warn(msg);
						if (warnOnError) {
							JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
						}
						return false;
					}
					// Floating license files are deleted once a license passes this check.
					FloatingLicenseManager.deleteFloatingLicenseFiles();
					return true;
				}
			}

			// Reached when the version is below builtInVersion.
			msg = propsStore;//filename;
			if (!debug) {
				msg = (msg.length() == 0) ? "License data's version is too old." :
				    "License file's version ( " + propsStore + " ) is too old.";
			}
			com.fenbetix.util.Logger2.info("License file's version is too old.");
			com.fenbetix.util.Logger2.warn(msg);
			if (!debug) {
				if (warnOnError) {
					JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
				}
				return false;
			} else {
				return warnOnError;
			}
		} catch (Throwable e) {
			// Any Throwable, including parse and reflection errors, becomes an Unknown error
			// message and a false result.
			com.fenbetix.util.Logger2.error("checkLicense error", e);
			msg = "Unknown error:" + e.getMessage();
			com.fenbetix.util.Logger2.warn(msg);
			if (!debug) {
				if (warnOnError) {
					JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
				}
				return false;
			} else {
				return warnOnError;
			}
		}
	}
}
