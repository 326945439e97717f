package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Form screen that holds the captured images, the mandatory image list and SIM and billing values,
 * and fills form fields from the results of other activities.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {

	EditText m_AutoGeneratetxtBox;
	LinearLayout m_ScrollView;
	TableLayout m_TableLayout;
	AppSettings m_appSettings;
	Hashtable<String, String> m_htImages;
	ImageView m_ivFingerPrint;
	List<String> m_lstMandatoryImages;
	ImageView m_objImageView;
	File m_outFile;
	List<String> m_strLstNewImages;
	String m_strMacAddress;
	String m_strPairedSim;
	String m_strImageField;
	String m_strSimNumber;
	String m_strMobileNo;
	int m_nface;
	int m_nCase;
	int m_nSimAmount;
	String m_strTypeShowFields;
	String m_discount;
	String m_tax;
	String m_amount;
	String m_total_amount;
	String m_service_tax;
	String m_strCaF_Entry_Mode;
	String m_strPurpose;
	View.OnFocusChangeListener focusListenerInstance;

	/**
	 * Shows a progress dialog, runs GenerateReceipt on the first argument off the UI thread, then
	 * dismisses the dialog. The "0" result is never read.
	 */
	public class SampleTextTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			GenerateReceipt(params[0]);
			return "0";
		}

		@Override
		protected void onPostExecute(String unused) {
			prgDialog.dismiss();
			super.onPostExecute(unused);
		}
	}

	
	/**
	 * Only the switch depends on RESULT_OK. The blocks for request codes 3, 20 and 21 run for any
	 * result code, result code 5 is handled for any request code, and RESULT_OK for 20 runs both
	 * the switch case and the later block.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		langSwitch();
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					// The audit entry comes first. If it throws, m_nface stays unset and the
					// gallery copy is not removed.
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Image Captured", "captured Image "
							+ m_strImageField);
					m_nface = 1;
					delFromGallery();
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				break;
			case 2:
				String contents = null;
				try {
					contents = data.getStringExtra("SCAN_RESULT");
					// Only a non-null scan marks the entry mode as "B" and fills the box.
					// Otherwise both keep their old values.
					if (contents != null) {
						m_strCaF_Entry_Mode = "B";
						m_AutoGeneratetxtBox.setText(contents);
					}
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				break;
            case 4:
                try {

                    Bitmap bitmap = BitmapFactory.decodeFile(m_outFile.getAbsolutePath());

                    if (bitmap != null) {
                        setThumbnail(bitmap);
                    }

                    // Strips "_temp.jpeg" to get the base path. For example,
                    // ".../images/123/photo_temp.jpeg" becomes ".../images/123/photo". The list
                    // keeps the base, and the map keeps base + ".jpeg".
                    String m_file = m_outFile.getAbsolutePath().replace("_temp.jpeg", "");
                    if (!m_strLstNewImages.contains(m_file)) {
                        m_strLstNewImages.add(m_file);
                    }
                    m_htImages.put(m_strImageField, m_file + ".jpeg");

                    SharedPreferences PreferencesPhoto = PreferenceManager.getDefaultSharedPreferences(this);

                    // A field leaves the mandatory list only when the preference keyed by its name
                    // holds 1. Otherwise it stays mandatory even after capture.
                    if (PreferencesPhoto.getInt(m_strImageField, 0) == 1) {
                        m_lstMandatoryImages.remove(m_strImageField);
                    }

                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
                break;
            case 20:
                try {

                    // The date is parsed before any setValue, so a missing extra or a bad date
                    // leaves every field unchanged.
                    Bundle extras = data.getExtras();

                    String m_Surname = extras.getString("Surname");
                    String m_Name = extras.getString("Name");
                    String m_BirthDate = extras.getString("Birth date");
                    String m_Nationality = extras.getString("Nationality");
                    String m_Sex = extras.getString("Sex");
                    // Birth date comes in MRZ form (yyMMdd)
                    Date dt = new SimpleDateFormat("yyMMdd").parse(m_BirthDate);
                    // A two-digit year is placed within 80 years before and 20 years after today.
                    // For example, "850312" becomes "12-03-1985".
                    String m_Dob = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(dt);
                    setValue("first_name", m_Surname + " " + m_Name);
                    setValue("gender", (m_Sex.toLowerCase().startsWith("m") ? "M" : "F"));
                    setValue("dob", m_Dob);
                    if (m_Nationality.toLowerCase().startsWith("in")) {
                        setValue("nationality", "Indian");
                    } else {
                        setValue("nationality", "Other");
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }

                break;
			case 11:
				String contents1 = null;
				try {
					contents1 = data.getStringExtra("SCAN_RESULT");
					XMLParser parser = new XMLParser(getApplicationContext());
					// getting DOM element
					NodeList nl = parser.getDomElement(contents1).getElementsByTagName("applicant");
					// A tag that never appears leaves its field set to an empty string.
					String m_name = "", m_passport = "", m_visa = "";
					// Every applicant element is walked. A later occurrence of a tag overwrites an
					// earlier one.
					for (int i = 0; i < nl.getLength(); i++) {

						// Retrieving sub node element
						Element el = (Element) nl.item(i);
						if (el != null) {
							if (el.hasChildNodes()) {
								Node n = el.getFirstChild();

								while (n != null) {
									String Tag_name = n.getNodeName();

									if (Tag_name.equalsIgnoreCase("fileNumber")) {
										// An element with no text child throws here or below, and
										// the catch skips all three setValue calls.
										n.getFirstChild().getNodeValue();
									} else if (Tag_name.equalsIgnoreCase("applname")) {
										m_name = n.getFirstChild().getNodeValue();
									} else if (Tag_name.equalsIgnoreCase("passportNumber")) {
										m_passport = n.getFirstChild().getNodeValue();
									} else if (Tag_name.equalsIgnoreCase("visaNumber")) {
										m_visa = n.getFirstChild().getNodeValue();
									}
									n = n.getNextSibling();
								}
							}
						}
					}
					setValue("first_name", m_name);
					setValue("passport_no", m_passport);
					setValue("visa_no", m_visa);
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				break;
			case 12:
				try {

					Uri selectedImageUri = data.getData();
					// MEDIA GALLERY
					String selectedImagePath = getPath(selectedImageUri);

					// Scales to fit within 500x500 while keeping the aspect ratio. Small images
					// are scaled up too.
					Bitmap bitmap = resizeImage(selectedImagePath, 500, 500);

					if (bitmap != null) {
						m_outFile = getTempFile(getApplicationContext());
						File Orignal = m_outFile.getAbsoluteFile();
						FileOutputStream fosSign = new FileOutputStream(Orignal);
						// Rewritten as JPEG at quality 75 into a fresh temp file, which then goes
						// to the enhance step.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fosSign);
						fosSign.flush();
						fosSign.close();
						m_strImageField.toLowerCase();
						callEnhanceActivity();
					}

				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				break;
			}
		}
		// Fingerprint capture result
		if (requestCode == 3) {
			// Runs for any resultCode. Success is judged only by finger.bmp existing and
			// finger.wsq being non-empty.
			Context appContext = this.getApplicationContext();
			try {

				String m_Epath = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.bmp";
				File fp = new File(m_Epath);
				if (fp.exists() == false) {
					Toast.makeText(appContext, getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
				} else {
Bitmap bitmap = null;

                    String path;

                    path = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.wsq";
                    File file1 = new File(path);

                    byte[] imgByte = getBytesFromFile(fp);
                    byte[] wsqByte = getBytesFromFile(file1);

                    // An empty WSQ aborts the capture even when the bitmap exists.
                    if (wsqByte.length > 0) {
                        File root = new NewFileUtils().getRootDir(this);
                        File outFileDir = new File(root, "KYC_Onboard/images/" + m_strSimNumber);
                        if (!outFileDir.exists()) {
                            outFileDir.mkdirs();
                        }

                        File outFile = new File(outFileDir, m_strImageField + "_temp.jpeg");

                        if (outFile.exists()) {
                            outFile.delete();
                        }

                        // The bitmap file's bytes are copied unchanged under the "_temp.jpeg"
                        // name.
                        FileOutputStream fOut = new FileOutputStream(outFile.getAbsolutePath());
                        fOut.write(imgByte);
                        fOut.flush();
                        fOut.close();

                        File outWSQ = new File(outFileDir, m_strImageField + "_temp.wsq");

                        if (outWSQ.exists()) {
                            outWSQ.delete();
                        }

                        FileOutputStream fosWSQ = new FileOutputStream(outWSQ);

                        fosWSQ.write(wsqByte);
                        fosWSQ.close();
                        bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                        if (bitmap != null) {
                            // The map and the list are updated only when the image decodes. The
                            // temp files written above stay on disk either way.
                            SharedPreferences PreferencesPhoto = PreferenceManager.getDefaultSharedPreferences(this);
                            if (PreferencesPhoto.getInt(m_strImageField, 0) == 1) {
                                m_lstMandatoryImages.remove(m_strImageField);
                            }
                            path = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/"
                                    + m_strImageField;
                            // The WSQ path is stored under the field name plus "_wsq", next to the
                            // image entry.
                            m_htImages.put(m_strImageField + "_wsq", path + ".wsq");
                            m_htImages.put(m_strImageField, path + ".jpeg");
                            if (!m_strLstNewImages.contains(path)) {
                                m_strLstNewImages.add(path);
                            }

                        }

                        if (bitmap != null) {
                            try {
                                m_ivFingerPrint.setImageBitmap(bitmap);
                                m_TableLayout.refreshDrawableState();
                                m_ScrollView.refreshDrawableState();

                            } catch (Error e) {
                                Log.e("ERROR", e.toString());
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                                        "Exception occurred in captureImpress_ESYS Method", "Exception: " + e.toString());
                                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            } catch (Exception e) {
                                Log.e("ERROR", e.toString());
                                e.printStackTrace();
                            }

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }

        }
        // Passport MRZ scan result
        if (requestCode == 20) {

            // cust_name, cust_gender and passport_no are set before the dates are parsed. A parse
            // failure keeps those three fields and skips the rest.
            try {
                Bundle extras = data.getExtras();

                String m_DocNumber = extras.getString("Document Number");
                String m_Surname = extras.getString("Surname");
                String m_Name = extras.getString("Name");
                String m_BirthDate = extras.getString("Birth date");
                String m_Nationality = extras.getString("Nationality");
                String m_Sex = extras.getString("Sex");
                String m_ExpiryDate = extras.getString("Expiry date");
                String genderStr = (m_Sex.toLowerCase().startsWith("m") ? "M" : "F");
                setValue("cust_name", m_Name);
                setValue("cust_gender", genderStr);

                setValue("passport_no", m_DocNumber);

                // Here both dates are expected as ddMMyyyy. For example, "12031985" becomes
                // "12-03-1985".
                SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                Date bdate = df.parse(m_BirthDate);
                Date edate = df.parse(m_ExpiryDate);

                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                m_BirthDate = df1.format(bdate);
                m_ExpiryDate = df1.format(edate);

                setValue("passport_expiry", m_ExpiryDate);

                setValue("first_name", m_Surname + " " + m_Name);
                setValue("gender", (genderStr.toLowerCase().startsWith("m") ? "M" : "F"));
                setValue("dob", m_BirthDate);
                if (m_Nationality.toLowerCase().startsWith("in")) {
                    setValue("nationality", "Indian");
                } else {
                    setValue("nationality", "Others");
                }

                // POI and POA use the passport number through setValueEnabled, which also notifies
                // the focus listener.
                setValue("passport_no", m_DocNumber);
                setValueEnabled("poi_type", "Passport (Foreign)");
                setValueEnabled("poi_number", m_DocNumber);
                setValueEnabled("poa_type", "Passport (Foreign)");
                setValueEnabled("poa_number", m_DocNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // SIM selection result
        if (requestCode == 21) {

            // A missing "Amount" or "Sim_Type" extra, or a non-numeric amount, throws and skips
            // everything after it.
            try {
                Bundle extras = data.getExtras();

                m_strSimNumber = extras.getString("SimNumber");
                String strAmt = (extras.getString("Amount"));
                if (!strAmt.equalsIgnoreCase("")) {
                    m_nSimAmount = Integer.parseInt(strAmt);
                }

                String strIMSI = extras.getString("IMSI");
                if (!strAmt.equalsIgnoreCase("")) {
                    setValue("imsi", strIMSI);
                }

                String strSim_Type = extras.getString("Sim_Type");
                if (!strSim_Type.equalsIgnoreCase("")) {
                    setValue("sim_type", strSim_Type);
                }

                // The optional billing extras overwrite only when present. Otherwise earlier
                // values persist.
                if (extras.containsKey("Purpose")) {
                    m_strPurpose = extras.getString("Purpose");
                }
                if (extras.containsKey("GSM_Amount")) {
                    m_amount = extras.getString("GSM_Amount");

                }
                if (extras.containsKey("GSM_Discount")) {
                    m_discount = extras.getString("GSM_Discount");

                }
                if (extras.containsKey("GSM_Tax")) {
                    m_tax = extras.getString("GSM_Tax");

                }
                if (extras.containsKey("GSM_Total_Amount")) {
                    m_total_amount = extras.getString("GSM_Total_Amount");

                }
                if (extras.containsKey("SERVICETAX")) {
                    m_service_tax = extras.getString("SERVICETAX");
                }

                // For MNP only the SIM number is filled, and the paired marker is set to "MNP".
                if (m_strTypeShowFields.contains("MNP")) {
                    setValue("sim_number", m_strSimNumber);
                    m_strPairedSim = "MNP";
                } else {
                    m_strMobileNo = (extras.getString("MobileNo"));
                    m_strPairedSim = (extras.getString("Paired"));
                    String m_PlanCode = extras.getString("Plan_Name");
                    if (!m_PlanCode.equalsIgnoreCase("")) {
                        setValue("plan_code", m_PlanCode);
                    }
                    // m_nCase decides whether gsm_number is set, and its focus listener fires,
                    // after or before sim_number.
                    if (m_nCase == 0) {
                        setValue("sim_number", m_strSimNumber);
                        setValueEnabled("gsm_number", m_strMobileNo);
                    } else {
                        setValueEnabled("gsm_number", m_strMobileNo);
                        setValue("sim_number", m_strSimNumber);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Custom result code: records the final image path and shows the "_temp.jpeg" file as the
        // thumbnail.
        if (resultCode == 5) {
            SharedPreferences PreferencesPhoto = PreferenceManager.getDefaultSharedPreferences(this);
            if (PreferencesPhoto.getInt(m_strImageField, 0) == 1) {
                m_lstMandatoryImages.remove(m_strImageField);
            }
            String path = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/"
                    + m_strImageField;
            m_htImages.put(m_strImageField, path + ".jpeg");
            if (!m_strLstNewImages.contains(path)) {
                m_strLstNewImages.add(path);
            }

            Bitmap mBitmap;
            try {

                mBitmap = BitmapFactory.decodeFile(new File(path + "_temp.jpeg").getAbsolutePath());

                if (mBitmap != null) {
                    setThumbnailSignature(mBitmap);
                }
            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }

        }

        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled photo resets the preview and deletes the temp file.
            if (requestCode == 4) {
                m_objImageView.setImageResource(R.drawable.new_photo);
                File fObj = new File(m_outFile.getAbsolutePath());
                fObj.delete();
			} else if (requestCode == 11) {
				Toast.makeText(getApplicationContext(), "Failed to Scan", Toast.LENGTH_LONG).show();
			}

		}

		// Bluetooth enable request
		if (requestCode == 6) {
			if (resultCode == Activity.RESULT_OK) {
				// The stored MAC address, or "" if none is stored, goes to the receipt task.
				m_strMacAddress = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
						.getString("MacAddress", "");
				new SampleTextTask().execute(new String[]{m_strMacAddress});
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), getString(R.string.toast_bluetooth_not_enabled), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Fills the view tagged field, then notifies the focus listener as if the view lost focus. A
	 * null or empty value changes nothing.
	 */
	public void setValueEnabled(String field, String value) {
		try {
			if (value != null && !value.equalsIgnoreCase("")) {
				View object = m_ScrollView.findViewWithTag(field);
				// AutoCompleteTextView extends EditText, and EditText and CheckBox both extend
				// TextView, so the subclasses must be tested first.
				if (object instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) object).setText(value);
				} else if (object instanceof EditText) {
					((EditText) object).setText(value);
				} else if (object instanceof CheckBox) {
					// A checkbox is only ever checked here, never cleared.
					if (!value.equals("") && value.equalsIgnoreCase("true")) {
						((CheckBox) object).setChecked(true);
					}
				} else if (object instanceof TextView) {
					((TextView) object).setText(value);
				}
				// This is reached even when no view has the tag, in which case the listener
				// receives null.
				focusListenerInstance.onFocusChange(object, false);
			}
		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());
		}
	}

/**
 * Same as setValueEnabled, but text views also get an orange text colour. Checkboxes are not
 * coloured.
 */
public void setValueEnabledAadhar(String field, String value) {
        try {
            if (value != null && (!(value.equalsIgnoreCase("")))) {
                View object = m_ScrollView.findViewWithTag(field);

                if (object instanceof AutoCompleteTextView) {

                    ((AutoCompleteTextView) object).setText(value);
                    ((AutoCompleteTextView) object).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                } else if (object instanceof EditText) {
                    ((EditText) object).setText(value);
                    ((EditText) object).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                } else if (object instanceof CheckBox) {
                    if (!value.equals("")) {
                        if (value.equalsIgnoreCase("true")) {
                            ((CheckBox) object).setChecked(true);
                        }
                    }
                } else if (object instanceof TextView) {
                    ((TextView) object).setText(value);
                    ((TextView) object).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                }
                focusListenerInstance.onFocusChange(object, false);
            }
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }


public void setEnabledField(String field) {
		try {

			View object = m_ScrollView.findViewWithTag(field);

			// With no CheckBox branch, a tagged CheckBox falls into the TextView branch and is
			// enabled as well. A missing tag does nothing.
			if (object instanceof AutoCompleteTextView) {

				((AutoCompleteTextView) object).setEnabled(true);
			} else if (object instanceof EditText) {
				((EditText) object).setEnabled(true);
			}

			else if (object instanceof TextView) {
				((TextView) object).setEnabled(true);
			}

		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());

		}
	}

	/**
	 * Returns the DATA column of the first row. A null cursor or empty result throws, which the
	 * gallery case catches.
	 */
	public String getPath(Uri uri) {
		// retrieve the file path of the image from the media store
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Returns null when the file cannot be decoded or memory runs out. Any Error is caught, so the
	 * caller sees only null.
	 */
	private Bitmap resizeImage(String filePath, int reqWidth, int reqHeight) {
		Bitmap scaledBitmap = null;
		try {
			Bitmap unscaledBitmap = BitmapFactory.decodeFile(filePath);

			if (!(unscaledBitmap == null)) {
				// The smaller ratio keeps both sides within bounds. For example, 2000x1000 gives
				// min(500/1000, 500/2000) = 0.25, which yields 500x250.
				float scale = Math.min(((float) reqHeight / unscaledBitmap.getHeight()),
						((float) reqWidth / unscaledBitmap.getWidth()));
				int scaledWidth = (int) (scale * unscaledBitmap.getWidth());
				int scaledHeight = (int) (scale * unscaledBitmap.getHeight());

				scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, scaledWidth, scaledHeight, false);

				// The full-size bitmap is released once the scaled copy exists.
				unscaledBitmap.recycle();
			}
		} catch (Error e) {
			Log.e("ERROR", e.toString());
			Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		return scaledBitmap;
	}

}
