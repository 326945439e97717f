/*
 * Talks to a remote server over three styles of call and turns failures into strings the screens
 * can show. The SOAP methods build a ksoap2 request against m_strURL, add m_strAuthCode as
 * tAuthCode, and either return the named Result property as text or unpack a DataSet diffgram into
 * a map the caller passes in. The HTTP helpers post JSON, form or multipart bodies and return the
 * body on status 200, or the marker RESPONSE_NOT_OK. Wrapper methods retry the primary URL, switch
 * to the secondary through UmapInstance, and turn a final failure into JSON with
 * getResponseMessage. mResultCode carries the last status or exception text to that builder, so
 * the transport call has to run first.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds one endpoint and auth code per instance, plus the mutable mResultCode that every HTTP
 * helper writes and getResponseMessage and ErrorCodeMessages read later. Requests that overlap on
 * one instance therefore share that field.
 */
public class KYCWSClient
{
	/**
	 * Used twice in each SOAP call: as the namespace of the request element, and as the prefix of
	 * the SOAPAction. For example, the action for AuthenticateUser becomes this value followed by
	 * "AuthenticateUser".
	 */
	private final String WSDL_TARGET_NAMESPACE = "http://www.vendor.example/";
	/**
	 * Endpoint for every SOAP method and for GetJsonResponse(String,int). The other HTTP helpers
	 * take their URL as an argument and ignore this field.
	 */
	private String m_strURL="";
	/**
	 * Computed once in the constructor and attached as tAuthCode to every SOAP request this
	 * instance builds. setURL does not recompute it.
	 */
	private String m_strAuthCode = "";
	URLMapping UmapInstance=null;
	/**
	 * Instance counter that several HTTP helpers reset to 0 after a response. The retry loops
	 * declare a local variable with the same name, so this field does not count their attempts.
	 */
	private int nHitCount=0;
	/**
	 * Host name verifier whose verify returns true for any host and session.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
	    public boolean verify(String hostname, SSLSession session) {
	        return true;
	    }
	};
	/**
	 * Static, so all instances share one settings object and each constructor replaces it. It
	 * stays null until the first KYCWSClient is built, and setUpHttpsConnection checks for that
	 * null before reading IS_CERTIFICATE_EXPIRED.
	 */
	static AppSettings m_appSettings;


	/**
	 * Needs ObjectAssetManager to hold a Context already, because URLMapping and AppSettings are
	 * both built from it here.
	 */
	public KYCWSClient( String strURL )
	{
		m_strURL = strURL;
		// The auth code is the string Encrypt.Crypt returns for mode "E". It is computed once per
		// instance and reused unchanged by every SOAP call.
		m_strAuthCode = Encrypt.Crypt("E", "YOUR_AUTH_CODE", "YOUR_CRYPT_KEY");
		UmapInstance=URLMapping.getInstance(ObjectAssetManager.getContext());
		// Overwrites the shared static settings, so the newest instance decides what
		// setUpHttpsConnection sees.
		m_appSettings = new AppSettings(ObjectAssetManager.getContext());
	}

	// ------------------------------------------------------------------------------------------

	public void setURL( String strURL )
	{
		// Only later SOAP calls and GetJsonResponse(String,int) see the new endpoint. Transports
		// are built per call, so no open connection is affected.
		m_strURL = strURL;
	}

	// ------------------------------------------------------------------------------------------

	public String RegisterKYCDevice( String strUserName, String strDeviceType,String strDeviceID,
	                                 String strStreetNo, String strCity, String strCountry, String strPINCode )
	{
		// Template for the simple SOAP methods below. Each one adds the arguments as named string
		// properties plus tAuthCode, sends one call, and returns the Result property as text. It
		// returns null when the property is missing or when anything throws.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "RegisterKYCDevice" );

		request.addProperty( "tUserName", strUserName );
		request.addProperty( "iDeviceType", strDeviceType );
		request.addProperty( "tDeviceID", strDeviceID );

		request.addProperty( "tAuthCode", m_strAuthCode );

		request.addProperty( "tStreetNo", strStreetNo );
		request.addProperty( "tCity", strCity );
		request.addProperty( "tCountry", strCountry );
		request.addProperty( "tPINCode", strPINCode );

		// SOAP 1.1 envelope. dotNet = true makes ksoap2 write the request in the style a .NET ASMX
		// service expects, with child elements namespace-qualified.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );
		envelope.dotNet = true;

		// A new transport is made per call, so a change made through setURL takes effect on the
		// next request. debug = true keeps the raw request and response text on the transport
		// object.
		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
   			// The SOAPAction has to equal namespace plus method name exactly. A mismatch makes the
   			// server reject the call, and this method then returns null.
   			transport.call( WSDL_TARGET_NAMESPACE + "RegisterKYCDevice", envelope );
			// bodyIn is cast straight to SoapObject. Any exception here or in the call, including
			// a failed cast, lands in the catch below.
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			// When the response lacks the Result element, str stays null, the same value the
			// caller gets for a network failure.
			if( response_body.hasProperty( "RegisterKYCDeviceResult" ) )
				str = response_body.getPropertySafelyAsString( "RegisterKYCDeviceResult" );			
		}
		catch (Exception e)
		{
			// Only logged. The caller sees null and cannot tell a transport error from a missing
			// result.
			Log.e("Exception registration",e.toString());
		}
		return str;
	}

	// ------------------------------------------------------------------------------------------

	public String AuthenticateUser( String strUserName, String strPassword, String strDeviceID )
	{
		// Sends user name, password and device id with the auth code. The Result text is returned
		// as is and is not parsed here.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "AuthenticateUser" );

		request.addProperty( "tUserName", strUserName );
		request.addProperty( "tPassword", strPassword );
		request.addProperty( "tDeviceID", strDeviceID );

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "AuthenticateUser", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "AuthenticateUserResult" ) )
				str = response_body.getPropertySafelyAsString( "AuthenticateUserResult" );
		} 
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	// ------------------------------------------------------------------------------------------

	public String GetKYCAppSettings( String strUserName, String strDeviceID)
	{
		// Same request shape as AuthenticateUser without the password. The settings come back as
		// the raw Result string for the caller to parse.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "GetKYCAppSettings" );

		request.addProperty( "tUserName", strUserName );
		request.addProperty( "tDeviceID", strDeviceID );

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "GetKYCAppSettings", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "GetKYCAppSettingsResult" ) )
				str = response_body.getPropertySafelyAsString( "GetKYCAppSettingsResult" );
		}
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	// ------------------------------------------------------------------------------------------

	public String GetKYCForgetPwd( String strUserName, String streMailAddress)
	{
		// Keeping the method name in one constant ties the request element, the SOAPAction and the
		// expected Result property name together.
		final String strFuncName = "GetKYCForgetPwd";
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, strFuncName );

		// These property names use a lower-case "n" in tUsername, unlike tUserName elsewhere. XML
		// element names are case-sensitive, so each one must match the server's parameter exactly.
		request.addProperty( "tUsername", strUserName );
		request.addProperty( "teMailAddress", streMailAddress );

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + strFuncName, envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( strFuncName + "Result" ) )
			{
				Object objResult = response_body.getProperty( strFuncName + "Result" );
				// A Result that is a nested SoapObject, such as a table, is ignored and str stays
				// null. Only a simple value is returned as text.
				boolean bIsSoapObject = objResult instanceof SoapObject;
				if (!bIsSoapObject)
					str = response_body.getPropertySafelyAsString( strFuncName + "Result" );
			}
		}
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
			// Differs from the other SOAP methods. A thrown exception yields "CLIENT_ERROR"
			// instead of null, so callers can tell a client-side failure apart from an empty
			// result.
			str= "CLIENT_ERROR";
		}
		return str;
	}

	// ------------------------------------------------------------------------------------------

	public String MailKYCForgetPwd( String strUserName, String streMailAddress,String strPassword)
	{
		// Sends the user name, the mail address and the password with the auth code, and returns
		// the Result text or null.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "MailKYCForgetPwd" );

		request.addProperty( "tUsername", strUserName );
		request.addProperty( "teMailAddress", streMailAddress );
		request.addProperty( "tPassword", strPassword);

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "MailKYCForgetPwd", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "MailKYCForgetPwdResult" ) )
				str = response_body.getPropertySafelyAsString( "MailKYCForgetPwdResult" );
		}
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	// ------------------------------------------------------------------------------------------

	public void KYCGetPwdInfo( String strUserName,HashMap<String, Integer> hmapPwdInfo) throws NullPointerException
	{
		// Rejects a null map before any network work. It clears the map first so entries from an
		// earlier call never mix with this one. On any failure the caller is left with an empty
		// map.
		if (hmapPwdInfo==null)
			throw new NullPointerException();
		hmapPwdInfo.clear();
		final String strFuncName = "KYCGetPwdInfo";
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, strFuncName );

		request.addProperty( "tUsername", strUserName );

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + strFuncName, envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( strFuncName + "Result" ) )
			{
				Object objResult= response_body.getProperty(strFuncName + "Result");
				// Only a structured Result is parsed. A plain string Result leaves the map empty.
				if(objResult instanceof SoapObject)
					GetPasswordInfo((SoapObject)objResult,hmapPwdInfo);
			}
		}
		catch (Exception e)
		{
			// Cleared again because GetPasswordInfo may have added some entries before a parse
			// error was thrown. This removes the partial result.
			hmapPwdInfo.clear();
			Log.e( "ERROR" , e.toString() );
		}
		return;
	}

	// ------------------------------------------------------------------------------------------

	private void GetPasswordInfo( SoapObject response,HashMap<String, Integer> hmapPwdInfo)
	{
		// Walks diffgram, then NewDataSet, then Table, and turns every child of the chosen node
		// into a name-to-int entry. If NewDataSet has no Table child, the children of NewDataSet
		// itself are used.
		if( response == null )
			return;

		SoapObject soapObj = null;
		if( response.hasProperty( "diffgram" ) )
		{
			Object gram = response.getProperty( "diffgram" );
			if (gram instanceof SoapObject && ((SoapObject) gram).hasProperty( "NewDataSet" ))
			{
				gram = ((SoapObject) gram).getProperty( "NewDataSet" );
				if (gram instanceof SoapObject)
				{
					if( ((SoapObject) gram).hasProperty( "Table" ) )
					{
						// getProperty by name returns the first matching child, so only the first
						// Table row is read even if the dataset holds several.
						gram = ((SoapObject) gram).getProperty( "Table" );
						if (gram instanceof SoapObject)
							soapObj = (SoapObject) gram;
					}
					else
						soapObj = (SoapObject) gram;
				}
			}
		}

		if (soapObj != null)
		{
			// One PropertyInfo is reused, and getPropertyInfo overwrites its name and value on
			// each pass.
			PropertyInfo propInfo = new PropertyInfo();
			for( int i =0; i < soapObj.getPropertyCount(); i++ )
			{
				soapObj.getPropertyInfo( i, propInfo );
				// Each value must be an integer in text form. For example, a child named X with
				// text "8" becomes X→8. A non-numeric or null value throws out to KYCGetPwdInfo's
				// catch, and a repeated name keeps the later value.
				hmapPwdInfo.put(propInfo.getName(), Integer.parseInt( propInfo.getValue().toString() ));
			}
		}
		return;
	}

	// ------------------------------------------------------------------------------------------

	public String KYCCheckPwd( String stroldPassword,String strNewPassword, String strUserID, String strPwdReuseLimitCount)
	{
		// iPwdReUseLimit is sent as the caller's string, not an int. The server decides how to
		// read it and what the Result text means.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "KYCCheckPwd" );

		request.addProperty( "tOldPwd", stroldPassword );
		request.addProperty( "tNewPwd", strNewPassword );
		request.addProperty( "tUserName", strUserID );
		request.addProperty( "iPwdReUseLimit", strPwdReuseLimitCount );

		// Auth Code
		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "KYCCheckPwd", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "KYCCheckPwdResult" ) )
				str = response_body.getPropertySafelyAsString( "KYCCheckPwdResult" );
		}
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	// ------------------------------------------------------------------------------------------

	public String KYCChangePwd( String strUserID, String stroldPassword, String strNewPassword )
	{
		// Sends the user id under tUsername together with the old and new passwords. It returns
		// the Result text, or null on failure.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "KYCChangePwd" );

		request.addProperty( "tUsername", strUserID );
		request.addProperty( "tOldPwd", stroldPassword);
		request.addProperty( "tNewPwd", strNewPassword);

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "KYCChangePwd", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "KYCChangePwdResult" ) )
				str = response_body.getPropertySafelyAsString( "KYCChangePwdResult" );
		} 
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	// ------------------------------------------------------------------------------------------

	public String GetKYCActivationCount( String strFromDate,String strToDate, String strUserId )
	{
		// The from and to dates are sent exactly as given. Their format is the caller's job,
		// because nothing here checks or converts them.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "GetKYCActivationCount" );

		request.addProperty( "tFromDate", strFromDate );
		request.addProperty( "tToDate", strToDate );
		request.addProperty( "tUserId", strUserId );

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "GetKYCActivationCount", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "GetKYCActivationCountResult" ) )
				str = response_body.getPropertySafelyAsString( "GetKYCActivationCountResult" );
		}
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	//-----------------------------------------------------------------------------------------

	public class RejInfo
	{
		/**
		 * One row of the rejected-jobs table. The fields start as 0 and "", so a column missing
		 * from the response leaves its default. RejInfo is an inner class, so a KYCWSClient
		 * instance is needed to create it.
		 */
		public Integer m_nRowNum = 0;
		public String m_strSimNo = "";
		public String m_strMobileNo = "";
		public String m_strFirstName = "";
		public String m_strLastName = "";
		public String m_strComments = "";
		public String m_strCaptured = "";
	}

	// ------------------------------------------------------------------------------------------

	public void GetKYCRejectedJobs( String strUserName,HashMap<String, RejInfo> hmapRejInfo ) throws NullPointerException
	{
		// Same guard-and-clear contract as KYCGetPwdInfo. A null map throws before the request,
		// and any failure leaves the map empty.
		if (hmapRejInfo==null)
			throw new NullPointerException();
		hmapRejInfo.clear();
		final String strFuncName = "GetKYCRejectedJobs";
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, strFuncName );

		request.addProperty( "tUserName", strUserName );

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapSerializationEnvelope.VER11 );
		envelope.setOutputSoapObject( request );
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		try
		{
			transport.call(WSDL_TARGET_NAMESPACE + strFuncName, envelope );
			SoapObject response_body = (SoapObject)envelope.bodyIn;
			if( response_body.hasProperty( strFuncName + "Result" ) )
			{
				Object objResult= response_body.getProperty(strFuncName + "Result");
				if(objResult instanceof SoapObject)
					GetRejectedJobInfo((SoapObject)objResult,hmapRejInfo);
			}
		}
		catch (Exception e)
		{
			// Clears partial output when, for example, a ROWNUM fails to parse partway through the
			// rows.
			hmapRejInfo.clear();
			Log.e( "ERROR" , e.toString() );
		}
	}

	// ------------------------------------------------------------------------------------------


	private void GetRejectedJobInfo( SoapObject response, HashMap<String, RejInfo> hmapRejInfo )
	{
		// Unlike the password parser, it treats every SoapObject child of NewDataSet as one row
		// instead of reading a single Table. Children that are not SoapObjects are skipped.
		if( response == null )
			return;

		SoapObject soapObj = null;
		if( response.hasProperty( "diffgram" ) )
		{
			Object gram = response.getProperty( "diffgram" );
			if( gram instanceof SoapObject && ((SoapObject) gram).hasProperty( "NewDataSet" ) )
			{
				gram = ((SoapObject) gram).getProperty( "NewDataSet" );
				if (gram instanceof SoapObject)
				{
					soapObj = (SoapObject) gram;
				}
			}
		}

		if (soapObj != null)
		{
			int nCount = soapObj.getPropertyCount();
			SoapObject objItem;
			for( int i =0; i < nCount; i++ )
			{
				Object objSoap = soapObj.getProperty(i);
				if(objSoap instanceof SoapObject)
				{
					objItem = (SoapObject)objSoap;
					RejInfo rejInfo = new RejInfo();
					// ROWNUM has to parse as an int. A non-numeric value throws, aborts the whole
					// parse, and ends in the caller's clear.
					rejInfo.m_nRowNum = Integer.parseInt( objItem.getPropertySafelyAsString( "ROWNUM" ) );
					rejInfo.m_strSimNo = objItem.getPropertySafelyAsString( "SIM_NUMBER" );
					rejInfo.m_strMobileNo = objItem.getPropertySafelyAsString( "MOBILE_NUMBER" );
					rejInfo.m_strFirstName = objItem.getPropertySafelyAsString( "SUBSCRIBER_FIRST_NAME" );
					rejInfo.m_strLastName = objItem.getPropertySafelyAsString( "SUBSCRIBER_LAST_NAME" );
					rejInfo.m_strComments = objItem.getPropertySafelyAsString( "COMMENTS" );
					rejInfo.m_strCaptured = objItem.getPropertySafelyAsString( "CAPTURED" );
					// Keyed by SIM number, so two rows with the same SIM keep only the last one.
					// HashMap does not keep server order, so use m_nRowNum to restore the row
					// sequence.
					hmapRejInfo.put(rejInfo.m_strSimNo,rejInfo);
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------

	public String GetKYCLOVs_mob( String strFileName )
	{
		// Sends the file name with the auth code and returns the Result text unchanged, or null on
		// failure.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "GetKYCLOVs_mob" );

		request.addProperty( "tFileName", strFileName );
		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "GetKYCLOVs_mob", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "GetKYCLOVs_mobResult" ) )
				str = response_body.getPropertySafelyAsString( "GetKYCLOVs_mobResult" );
		} 
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	// ------------------------------------------------------------------------------------------

	public boolean GetKYCUserMetaData( String strSimNo,HashMap<String, String> hmapInfo ) throws NullPointerException
	{
		// Returns false only when an exception is caught. A missing or non-table Result still
		// gives true with an empty map. The map is not cleared in the catch, so entries added
		// before a failure stay.
		boolean bResult = true;
		if (hmapInfo==null)
			throw new NullPointerException();
		hmapInfo.clear();
		final String strFuncName = "GetKYCUserMetaData";
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, strFuncName );

		request.addProperty( "tSimNo", strSimNo );

		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + strFuncName, envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( strFuncName + "Result" ) )
			{
				Object objResult= response_body.getProperty(strFuncName + "Result");
				if(objResult instanceof SoapObject)
					GetUserMetaData((SoapObject)objResult, hmapInfo);
			}
		}
		catch (Exception e)
		{
			bResult = false;
			Log.e( "ERROR" , e.toString() );
		}
		return bResult;
	}

	// ------------------------------------------------------------------------------------------

	private void GetUserMetaData( SoapObject response,HashMap<String, String> hmapInfo)
	{
		if( response == null )
			return;

		SoapObject soapObj = null;
		if( response.hasProperty( "diffgram" ) )
		{
			Object gram = response.getProperty( "diffgram" );
			if (gram instanceof SoapObject && ((SoapObject) gram).hasProperty( "NewDataSet" ))
			{
				gram = ((SoapObject) gram).getProperty( "NewDataSet" );
				if (gram instanceof SoapObject)
				{
					if( ((SoapObject) gram).hasProperty( "Table" ) )
					{
						gram = ((SoapObject) gram).getProperty( "Table" );
						if (gram instanceof SoapObject)
							soapObj = (SoapObject) gram;
					}
					else
						soapObj = (SoapObject) gram;
				}
			}
		}

		if (soapObj != null)
		{
			PropertyInfo propInfo = new PropertyInfo();
			for( int i =0; i < soapObj.getPropertyCount(); i++ )
			{
				soapObj.getPropertyInfo( i, propInfo );
				// Underscores in column names become spaces, so FIRST_NAME is stored under the key
				// "FIRST NAME". Values stay as text.
				hmapInfo.put(propInfo.getName().replace('_',' '), propInfo.getValue().toString());
			}
		}
		return;
	}

	// ------------------------------------------------------------------------------------------

	public String KYCImageUpload( String strSimNo,  String strXMLData, boolean bFlagData )
	{
		// strXMLData means two things. When bFlagData is false it is content, Base64-encoded into
		// tXMlData. When it is true it is a path whose file FileManager reads as Base64 into
		// tPhotoData. The unused field is sent empty.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "KYCImageUpload" );
		request.addProperty( "tSimNo", strSimNo );

		// XML Data
		if( !bFlagData)
		{
			// getBytes() uses the platform default charset. NO_WRAP produces one Base64 line with
			// no line breaks.
			request.addProperty( "tXMlData", Base64.encodeToString(strXMLData.getBytes(), Base64.NO_WRAP) );
			request.addProperty( "tPhotoData", "" );
		}
		else
		{
			String strBase64Data = FileManager.GetFileData_Base64(strXMLData);
			// An unreadable file returns null before any request is made. That is the same null a
			// network failure gives.
			if (strBase64Data == null)
				return null;
			request.addProperty( "tXMlData", "" );
			// Image Data
			request.addProperty( "tPhotoData", strBase64Data );
		}

		// Auth Code
		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "KYCImageUpload", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "KYCImageUploadResult" ) )
				str = response_body.getPropertySafelyAsString( "KYCImageUploadResult" );
		}
		catch (Exception e)
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	//------------------------------------------------------------------------------------------

	public String KYCCsvUpload( String strSimNo,  String strXMLData)
	{
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "KYCCsvUpload" );
		request.addProperty( "tSimNo", strSimNo );

		// The text is always sent as single-line Base64 under tCsvData, with no file mode.
		request.addProperty( "tCsvData", Base64.encodeToString(strXMLData.getBytes(), Base64.NO_WRAP) );

		// Auth Code
		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "KYCCsvUpload", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "KYCCsvUploadResult" ) )
				str = response_body.getPropertySafelyAsString( "KYCCsvUploadResult" );
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	//------------------------------------------------------------------------------------------

	public String KYCRejImageUpload( String strSimNo, String strXMLData, boolean bFlagData)
	{
		// Same two modes as KYCImageUpload, sent to the KYCRejImageUpload operation instead.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "KYCRejImageUpload" );
		request.addProperty( "tSimNo", strSimNo );

		// XML Data
		if( !bFlagData)
		{
			request.addProperty( "tXMlData", Base64.encodeToString(strXMLData.getBytes(), Base64.NO_WRAP) );
			request.addProperty( "tPhotoData", "" );
		}
		else
		{
			String strBase64Data = FileManager.GetFileData_Base64(strXMLData);
			if (strBase64Data == null)
				return null;
			request.addProperty( "tXMlData", "" );
			// Image Data
			request.addProperty( "tPhotoData", strBase64Data );
		}

		// Auth Code
		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call( WSDL_TARGET_NAMESPACE + "KYCRejImageUpload", envelope );
			SoapObject response_body = (SoapObject) envelope.bodyIn;
			if( response_body.hasProperty( "KYCRejImageUploadResult" ) )
				str = response_body.getPropertySafelyAsString( "KYCRejImageUploadResult" );
		}
		catch (Exception e )
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	//------------------------------------------------------------------------------------------

	public String KYCErrFileUpload( String strFileName, String strFileData )
	{
		// The second argument is passed to FileManager.GetFileData_Base64, like the path in the
		// upload methods above. A null there stops the method before a request is built.
		String strBase64Data = FileManager.GetFileData_Base64(strFileData);
		if (strBase64Data == null)
			return null;

		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "KYCErrFileUpload" );

		//File Name
		request.addProperty( "tFileName", strFileName );

		// File Data
		request.addProperty( "tFileData", strBase64Data );

		// Auth Code
		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call(WSDL_TARGET_NAMESPACE + "KYCErrFileUpload", envelope );
			SoapObject response_body = (SoapObject)envelope.bodyIn;
			if( response_body.hasProperty( "KYCErrFileUploadResult" ) )
				str = response_body.getPropertySafelyAsString( "KYCErrFileUploadResult" );
		}
		catch (Exception e )
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	//------------------------------------------------------------------------------------------

	public String GetIndexFields( String strTemplateID, String strUserID )
	{
		// lIndTemplateId is sent as the caller's string. A structured Result is flattened by
		// GetFormDefinition using the same template id.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "GetIndexFields" );
		request.addProperty( "lIndTemplateId", strTemplateID );
		request.addProperty( "tUserName", strUserID );
		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call(WSDL_TARGET_NAMESPACE + "GetIndexFields", envelope );
			SoapObject response_body = (SoapObject)envelope.bodyIn;
			if( response_body.hasProperty( "GetIndexFieldsResult" ) )
			{
				Object objResult= response_body.getProperty("GetIndexFieldsResult");
				if(objResult instanceof SoapObject)
					str = GetFormDefinition(strTemplateID, (SoapObject)objResult);
			}
		}
		catch (Exception e )
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	//------------------------------------------------------------------------------------------

	public String GetIndexFields_Mob( String strTemplateID, String strUserID )
	{
		// Same as GetIndexFields against the _Mob operation, and the Result is flattened the same
		// way.
		SoapObject request = new SoapObject( WSDL_TARGET_NAMESPACE, "GetIndexFields_Mob" );
		request.addProperty( "lIndTemplateId", strTemplateID );
		request.addProperty( "tUserName", strUserID );
		request.addProperty( "tAuthCode", m_strAuthCode );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11 );
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE( m_strURL );
		transport.debug = true;

		String str = null;
		try
		{
			transport.call(WSDL_TARGET_NAMESPACE + "GetIndexFields_Mob", envelope );
			SoapObject response_body = (SoapObject)envelope.bodyIn;
			if( response_body.hasProperty( "GetIndexFields_MobResult" ) )
			{
				Object objResult= response_body.getProperty("GetIndexFields_MobResult");
				if(objResult instanceof SoapObject)
					str = GetFormDefinition(strTemplateID, (SoapObject)objResult);
			}
		}
		catch (Exception e )
		{
			Log.e( "ERROR" , e.toString() );
		}
		return str;
	}

	//------------------------------------------------------------------------------------------


	private String GetFormDefinition( String strTemplateID, SoapObject response )
	{
		// Returns "" for a null response, and null when there is no diffgram or NewDataSet or when
		// an exception is thrown. Otherwise it returns rows joined by "|", with the fields of each
		// row joined by ",". A NewDataSet with no children gives "".
		if( response == null )
			return "";

		String strDBData;
		String strReturnDBData = "";
		SoapObject soapObj = null, itemObj;

		try
		{
			if( response.hasProperty( "diffgram" ) )
			{
				Object gram = response.getProperty( "diffgram" );
				if (gram instanceof SoapObject && ((SoapObject) gram).hasProperty( "NewDataSet" ))
				{
					gram = ((SoapObject) gram).getProperty( "NewDataSet" );
					if (gram instanceof SoapObject)
						soapObj = (SoapObject) gram;
				}
			}
			if( soapObj != null )
			{
				int nCount = soapObj.getPropertyCount();
				for( int i =0; i < nCount; i++ )
				{
					Object objSoap = soapObj.getProperty(i);
					if(objSoap instanceof SoapObject)
					{
						itemObj = (SoapObject)objSoap;

						// A separator goes before every item except child index 0. For example,
						// two rows give "row1|row2".
						if( i > 0 )
							strReturnDBData = strReturnDBData + "|";

						// Starts from the text built so far and appends one row. For template 7
						// and a row with INDEXID 3, INDEXNAME Name, type 1, MINLEN 0, MAXLEN 50,
						// ACCESSFIELD 1 and NOTNULL 1, the row is "7,3,'Name',1,0,50,1,1".
						strDBData = strReturnDBData;
						strDBData = strDBData + strTemplateID + ",";
						strDBData = strDBData + itemObj.getPropertySafelyAsString( "INDEXID" ) + ",";
						strDBData = strDBData + "'" + itemObj.getPropertySafelyAsString( "INDEXNAME" ) + "',";
						strDBData = strDBData + itemObj.getPropertySafelyAsString( "INDEXDATATYPE" ) + ",";
						strDBData = strDBData + itemObj.getPropertySafelyAsString( "MINLEN" ) + ",";
						strDBData = strDBData + itemObj.getPropertySafelyAsString( "MAXLEN" ) + ",";
						strDBData = strDBData + itemObj.getPropertySafelyAsString( "ACCESSFIELD" ) + ",";
						strDBData = strDBData + itemObj.getPropertySafelyAsString( "NOTNULL" );

						strReturnDBData = strDBData;
					}
				}
			}
			else
				strReturnDBData = null;
		}
		catch (Exception E)
		{
			Log.e( "ERROR" , E.toString() );
			strReturnDBData = null;
		}
		return strReturnDBData;
	}

	//------------------------------------------------------------------------------------------

	public String GetJsonResponse(String postData, int callType) {

		// Posts postData as a form body to m_strURL and sends the stored session cookie. It
		// returns the body on status 200, and null for any other status or an exception. It also
		// records the status code in mResultCode.
		StringBuffer buffer = new StringBuffer();
		InputStream stream = null;
		HttpURLConnection conn = null;
		DataOutputStream out;
		char[] buf = new char[1024];
		int len;
		String responseBody=null;
		try {
			URL myurl = new URL(m_strURL);
			conn = (HttpURLConnection) myurl.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The length is the byte count of postData in the platform default charset.
			conn.setRequestProperty("Content-Length", "" + Integer.toString(postData.getBytes().length));
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setRequestProperty("Cookie", SessionID.GetSessionID());
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes(postData);
			out.flush();
			out.close();
			// Get Response
			mResultCode = "" + conn.getResponseCode();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				conn.connect();
				// Only callType 2 stores the Set-Cookie header through SessionID.purSessionID.
				// Other call types keep using the cookie already stored.
				if(callType==2)
				{

					SessionID.purSessionID(conn.getHeaderField("Set-Cookie"));
				}

				stream = conn.getInputStream();
				InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
				// Reads in 1024-character chunks decoded as UTF-8 until end of stream, so the body
				// keeps its line breaks.
				while ((len = reader.read(buf)) != -1) {
					buffer.append(buf, 0, len);
				}
				responseBody = buffer.toString();
			}
		}
		catch (Exception e) {
			// Only printed. responseBody stays null, which is the only failure signal the caller
			// gets.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return responseBody;
	}

	//------------------------------------------------------------------------------------------

	public String executeMultipartPost(String url, String value, String filePath) {
		// Sends one multipart POST with a UTF-8 "data" text part and a "file" part read from
		// filePath. The response body is returned without checking the status.
		String responseBody = "";
		try
		{
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.addHeader("Cookie", SessionID.GetSessionID());

			File file = new File(filePath);

			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart( "data", new StringBody(value, Charset.forName("UTF-8")));
			entity.addPart("file",new FileBody(file));

			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			responseBody = EntityUtils.toString(response.getEntity());

		}
		catch(SocketTimeoutException ex)
		{
			// A socket timeout returns the exception message as if it were the body. Any other
			// exception returns "".
			responseBody=ex.getMessage();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}

		return responseBody;
	}

	//------------------------------------------------------------------------------------------

	String mResultCode = "0";
	/**
	 * Posts value as a raw JSON body with 60-second connect and read timeouts. It returns the body
	 * only on status 200, and "" for other statuses or exceptions. mResultCode changes only when a
	 * response arrives.
	 */
	public String GetUnicapResponse(String url, String value)
	{
		String outPutValue ="";
		System.out.println(url);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/json");

			HttpParams httpParameters =  httppost.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60*1000); // Timeout Limit
			HttpConnectionParams.setSoTimeout(httpParameters, 60*1000); // Timeout Limit

			StringEntity se = new StringEntity(value);
			httppost.setEntity(se);
			HttpResponse response = httpclient.execute(httppost);

			if (response != null)
			{
				System.out.println(response.getStatusLine().getStatusCode());

				int nStatus = response.getStatusLine().getStatusCode();

				AuditLog.AuditLogWriter("", "KWSClient", "statuscode : ", "" + nStatus);

				System.out.println("Status code ::" + nStatus);

				mResultCode=""+nStatus;

				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)
				{
					String line = "";
					StringBuilder total = new StringBuilder();
					// Wrap a BufferedReader around the InputStream
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					// readLine drops line breaks, so a body spread over several lines comes back
					// joined with nothing between the lines.
					while ((line = rd.readLine()) != null)
					{
						total.append(line);
					}
					outPutValue = outPutValue + total;
					rd.close();
				}
				System.out.println("outPutValue ::" + outPutValue);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return outPutValue;
	}

	/**
	 * Sends value URL-encoded as the form field ReqJsonStr. A non-200 status is logged and turned
	 * into a RuntimeException that the catch below absorbs, so the caller gets null.
	 */
	public String Getunicap4_Response(String url, String reqString) {

		System.out.println(url);
		String responseString= null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpParams httpParameters = httpPost.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60*1000); // Timeout Limit
			HttpConnectionParams.setSoTimeout(httpParameters, 60*1000); // Timeout Limit

			List <NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("ReqJsonStr", reqString));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
				AuditLog.AuditLogWriter("", "KWSClient", "statuscode : ", "" + response.getStatusLine().getStatusCode());
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode()+"");
			}

			// Decodes with getASCIIContentFromEntity instead of EntityUtils.
			responseString = getASCIIContentFromEntity(response.getEntity());
			System.out.println(responseString);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	/**
	 * Reads the entity in 4096-byte chunks and decodes each chunk with the platform default
	 * charset. n starts at 1 only so the loop runs once, and the loop stops on the first read that
	 * returns 0 or -1.
	 */
	protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException
	{
		InputStream in = entity.getContent();
		StringBuffer out = new StringBuffer();
		int n = 1;
		while (n>0) {
			byte[] b = new byte[4096];
			n =  in.read(b);

			if (n>0) out.append(new String(b, 0, n));
		}
		return out.toString();
	}

	//------------------------------------------------------------------------------------------

	public String UploadFile(String url,String param,String file_path)
	{
		// Builds the multipart request through MultipartUtility with a "data" field and a "file"
		// part. It returns whatever finish() returns, or "Network Error" for any IOException,
		// including a missing file.
		File uploadFile = new File(file_path);
		String charset = "UTF-8";
		String strLastMessage="";

		try
		{

			MultipartUtility multipart = new MultipartUtility(url, charset);

			multipart.addHeaderField("User-Agent", "CodeJava");

			multipart.addFormField("data", param);

			multipart.addFilePart("file", uploadFile);

			strLastMessage = multipart.finish();

			System.out.println("SERVER REPLIED:" + strLastMessage);

		}
		catch (IOException ex)
		{
			System.err.println(ex);
      strLastMessage = "Network Error";
		}
		return strLastMessage;

	}

	/**
	 * Sizes the array from file.length() cast to int and reads into it with a single read call. A
	 * missing file throws from the FileInputStream constructor.
	 */
	public static byte[] loadFileAsBytesArray(String fileName ) throws Exception
	{

		File file = new File(fileName);
		int length = (int) file.length();

		BufferedInputStream reader = new BufferedInputStream( new FileInputStream(file) );
		byte[] bytes = new byte[length];
		reader.read(bytes, 0, length);
		reader.close();

		return bytes;
	}

	//------------------------------------------------------------------------------------------

	public String UploadFile_toUnipac(String url, String txtcontainer, String docContainer)
	{

		// Retry and failover around HTTP_UploadFile_toUnipac. The primary URL gets up to two
		// attempts, with a 3-second pause after each failure. Any other URL gets one attempt. A
		// failure in either case then switches UmapInstance to the secondary URL and tries once
		// more.
		String strResponse="";
		try
		{
			if(UmapInstance.Is_PrmaryUrl(url))
			{
				// The loop runs for nHitCount 1 and 2. When both attempts fail, about 6 seconds of
				// sleep pass before the failover below.
				for (int nHitCount = 1; nHitCount < 3; nHitCount++)
		        	{
					AuditLog.AuditLogWriter("", "KYClient", "UploadFile_toUnipac", "Call : "+nHitCount);
					AuditLog.AuditLogWriter("", "KYClient", "UploadFile_toUnipac", "URL : "+url);
					strResponse = HTTP_UploadFile_toUnipac(url,txtcontainer,docContainer);
					if(!strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
						break;
					else
					{
						try
						{
							//wait for 3 seconds
							Thread.sleep(3000L);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							AuditLog.AuditLogWriter("", "KYClient", "Sleep Block", "Exception "+e.getMessage());
						}
					}
				}
			}
				else
				{
					AuditLog.AuditLogWriter("", "KYClient", "UploadFile_toUnipac", "else second URL");
					strResponse = HTTP_UploadFile_toUnipac(url,txtcontainer,docContainer);
				}

				// Reached from either branch. The switch is made on UmapInstance, so the new
				// primary outlives this call, and getSwithedURL rebuilds the request URL for that
				// host.
				if(strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
				{
					//switch to fail over instance

					AuditLog.AuditLogWriter("", "KYClient", "UploadFile_toUnipac", "Switching to another URL");

					// Make the secondary URL the primary one
					UmapInstance.makePrimaryUrl(UmapInstance.getSecondaryUrl());
					String Url=UmapInstance.getSwithedURL(url,true);
					AuditLog.AuditLogWriter("", "KYClient", "UploadFile_toUnipac", "URL "+Url);
					strResponse = HTTP_UploadFile_toUnipac(Url,txtcontainer,docContainer);
				}

				if(strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
				{
					// The JSON error text is built from mResultCode as left by the last attempt,
					// for example "503" or an exception string.
					strResponse = getResponseMessage();
				}
		}
		catch (Exception e)
		{
			AuditLog.AuditLogWriter("", "KYClient", "UploadFile_toUnipac", "Exception "+e.getMessage());
			strResponse = getResponseMessage();
		}

		return strResponse;
	}

	/**
	 * One multipart POST attempt. The FILE part is the Base64 of the file at docContainer, or
	 * empty when docContainer is "", and CAF_DATA is the text. It returns the body on 200,
	 * otherwise "RESPONSE_NOT_OK", and records the status or exception text in mResultCode.
	 */
	@SuppressWarnings("deprecation")
	public String HTTP_UploadFile_toUnipac(String url, String txtcontainer, String docContainer)
	{
		DefaultHttpClient httpclient = null;

		try
		{
			httpclient = new DefaultHttpClient(new BasicHttpParams());
			// Validates the URL before posting
			new URL(url);
			HttpPost postMethod = new HttpPost(url);

			HttpParams httpParameters = postMethod.getParams();

			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 300*1000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 300*1000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			MultipartEntity multiPartEntity = new MultipartEntity();

			if(!docContainer.equalsIgnoreCase(""))
			{
				// The whole file is loaded into memory, then encoded. NO_CLOSE only matters for
				// Base64OutputStream, so encodeToString uses the default form here, with a line
				// break every 76 characters.
				String byteArray = Base64.encodeToString(loadFileAsBytesArray(docContainer), Base64.NO_CLOSE);
				System.out.println("Encoded Data:"+byteArray);
				multiPartEntity.addPart("FILE",new StringBody(byteArray));
			}
			else
			{
				multiPartEntity.addPart("FILE",new StringBody(""));
			}


			// The text part is sent as UTF-8, while the Base64 FILE part only holds ASCII
			// characters.
			multiPartEntity.addPart("CAF_DATA",new StringBody(txtcontainer, Charset.forName("UTF-8")));

			postMethod.setEntity(multiPartEntity);

			HttpResponse httpResponse = httpclient.execute(postMethod);
			int nStatus = httpResponse.getStatusLine().getStatusCode();

			AuditLog.AuditLogWriter("", "KWSClient", "statuscode : ", "" + nStatus);

			mResultCode=""+nStatus;

			if(nStatus == 200)
			{

				String resp = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");

				nHitCount =0;
				// The body is read into resp before returning, because the finally block then
				// shuts down the client's connection manager.
				return resp;
			}
			else
			{
				System.out.println("["+nStatus+"] RESPONSE_NOT_OK");
			}
			return "RESPONSE_NOT_OK";

		} catch (UnknownHostException e) {
			AuditLog.AuditLogWriter("", "UploadFile_toUnipac", "Catch Block :Exceptiom ", ""+e.getMessage());
			// The exception text is stored in mResultCode. For example,
			// "java.net.UnknownHostException: …" matches none of the codes, so ErrorCodeMessages
			// falls back to network_slow.
			mResultCode=e.toString();
			e.printStackTrace();
		} catch (Exception e) {
			AuditLog.AuditLogWriter("", "UploadFile_toUnipac", "Catch Block :Exceptiom ", ""+e.getMessage());
			mResultCode=e.toString();
			e.printStackTrace();
		}
		finally{
			if(httpclient!=null)
			{
				// Each call creates its own client, so shutting down its connection manager here
				// releases that call's connections on every path, returns included.
				httpclient.getConnectionManager().shutdown();
			}
			AuditLog.AuditLogWriter("", "UploadFile_toUnipac", "job upload  finally", "connection shutdown");
		}
		return "RESPONSE_NOT_OK";
	}

	//aadhaar client request
	public String HttpURLResponse_UnicapAadhaar(String url, String value) {

		// Posts value as UTF-8 JSON without a proxy, using the AADHAAR_* timeouts. It returns the
		// body on 200, otherwise "RESPONSE_NOT_OK", and records the status or exception text in
		// mResultCode.
		HttpURLConnection conn = null;
		DataOutputStream out;
		try {
			URL myurl = new URL(url);
			conn = (HttpURLConnection) myurl.openConnection(Proxy.NO_PROXY);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");

			conn.setRequestProperty("Content-Language", "en-US");

			int nConnTimeout = 60;
			int nReadTimeout = 60;

			try
			{
				// Timeouts configured in the app settings, in seconds
				AppSettings appSettings = new AppSettings(ObjectAssetManager.getContext());

				// The settings are read in seconds with a default of 60 each. The first failure
				// ends the block and keeps whatever was parsed so far. For example, a connect
				// value of "30" and a read value of "abc" give a 30 s connect timeout and a 60 s
				// read timeout.
				String strTimeout = appSettings.getAppSetting("AADHAAR_CONN_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nConnTimeout = Integer.parseInt(strTimeout);
				}

				strTimeout = appSettings.getAppSetting("AADHAAR_READ_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nReadTimeout = Integer.parseInt(strTimeout);
				}
			}

			catch(Exception eConTime)
			{
				AuditLog.AuditLogWriter("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",""+eConTime.getMessage());
			}

			// Seconds become milliseconds, so 30 becomes 30000. A value of 0 means no timeout for
			// HttpURLConnection.
			conn.setConnectTimeout(nConnTimeout * 1000);

			conn.setReadTimeout(nReadTimeout * 1000);

			conn.setUseCaches(false);
			conn.setDoOutput(true);
			out = new DataOutputStream(conn.getOutputStream());

			out.write(value.getBytes("UTF-8"));
			out.flush();
			out.close();

			int nStatus = conn.getResponseCode();

			AuditLog.AuditLogWriter("", "KWSClient", "statuscode : ", ""+nStatus);

			mResultCode=""+nStatus;

			if(nStatus == HttpURLConnection.HTTP_OK)
			{
				// The response is decoded with the platform default charset, and its lines are
				// joined with no separator.
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				String encodedResponse = "";

				while ((line = rd.readLine()) != null)
				{
					encodedResponse += line;
				}

				nHitCount =0;
				rd.close();
				return encodedResponse;
			}
			else
			{
				AuditLog.AuditLogWriter("", "KWSClient", "statuscode : "+nStatus ,"Request");
				nHitCount =0;
			}
			return "RESPONSE_NOT_OK";
		}
		catch (Exception e) {
			if (conn != null)
			{
				conn.disconnect();
			}
			AuditLog.AuditLogWriter("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ", ""+e.getMessage());
			AuditLog.AuditLogWriter("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ", ""+e.toString());
			// The exception text goes to mResultCode. A timeout gives text containing
			// SocketTimeoutException, which ErrorCodeMessages maps to the timeout message.
			mResultCode=e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "RESPONSE_NOT_OK";
	}

	/**
	 * A single attempt with no retry or failover. A RESPONSE_NOT_OK result is replaced by the JSON
	 * from getResponseMessage, so callers always get either a body or that JSON.
	 */
	public String GetHttpURLResponse_Aadhaar(String url, String value, String typeOfCall)
	{
		String strResponse="";
		try
		{

			AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "");

			strResponse = HttpURLResponse_UnicapAadhaar(url,value);
			if(strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
			{
				strResponse = getResponseMessage();
			}

		}catch(Exception e)
		{
			AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "Exception "+e.getMessage());
			AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "Exception "+e.toString());
			strResponse =  getResponseMessage();
		}
		return strResponse;
	}

	/**
	 * Same retry and failover sequence as UploadFile_toUnipac, around HttpURLResponse_Unicap. A
	 * final failure becomes getResponseMessage JSON, so the marker string never reaches the
	 * caller.
	 */
	public String GetHttpURLResponse_Unicap(String url, String value)
	{
		String strResponse="";

		try
		{
			if(UmapInstance.Is_PrmaryUrl(url))
			{
				for (int nHitCount = 1; nHitCount < 3; nHitCount++)
				{
					AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "Call : "+nHitCount);
					AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "url : "+url);

					strResponse = HttpURLResponse_Unicap(url,value);
					if(!strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
						break;
					else
					{
						try
						{
							//wait for 3 seconds
							Thread.sleep(3000L);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							AuditLog.AuditLogWriter("", "KYClient", "Sleep Block", "Exception "+e.getMessage());
						}
					}
				}
			}
			else
			{
				AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "else secondary url call ");
				strResponse = HttpURLResponse_Unicap(url,value);
			}

			if(strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
			{
				AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "Response : "+strResponse);

				//switch to fail over instance

				AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "Switching to another URL");

				// Make the secondary URL the primary one
				UmapInstance.makePrimaryUrl(UmapInstance.getSecondaryUrl());
				// The switched URL comes from UmapInstance after the secondary URL has been made
				// primary.
				String Url=UmapInstance.getSwithedURL(url,true);
				AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "URL " + Url);
				strResponse = HttpURLResponse_Unicap(Url,value);
			}

			if(strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
			{
				strResponse =  getResponseMessage();
			}

		}catch(Exception e)
		{
			AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "Exception "+e.getMessage());
			AuditLog.AuditLogWriter("", "KYClient", "HTTPCall_Unicap", "Exception "+e.toString());
			strResponse =  getResponseMessage();
		}

		return strResponse;
	}

	/**
	 * Same as HttpURLResponse_UnicapAadhaar but reads the CONN_TIMEOUT and READ_TIMEOUT settings.
	 * Retries and failover are left to GetHttpURLResponse_Unicap.
	 */
	public String HttpURLResponse_Unicap(String url, String value) {

		HttpURLConnection conn = null;
		DataOutputStream out;
		try {
			URL myurl = new URL(url);
			conn = (HttpURLConnection) myurl.openConnection(Proxy.NO_PROXY);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");

			conn.setRequestProperty("Content-Language", "en-US");

			int nConnTimeout = 60;
			int nReadTimeout = 60;

			try
			{
				// Timeouts configured in the app settings, in seconds
				AppSettings appSettings = new AppSettings(ObjectAssetManager.getContext());

				String strTimeout = appSettings.getAppSetting("CONN_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nConnTimeout = Integer.parseInt(strTimeout);
				}

				strTimeout = appSettings.getAppSetting("READ_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nReadTimeout = Integer.parseInt(strTimeout);
				}
			}
			catch(Exception eConTime)
			{
				AuditLog.AuditLogWriter("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",""+eConTime.getMessage());
			}

			conn.setConnectTimeout(nConnTimeout * 1000);

			conn.setReadTimeout(nReadTimeout * 1000);

			conn.setUseCaches(false);
			conn.setDoOutput(true);
			out = new DataOutputStream(conn.getOutputStream());

			out.write(value.getBytes("UTF-8"));
			out.flush();
			out.close();

			int nStatus = conn.getResponseCode();

			AuditLog.AuditLogWriter("", "KWSClient", "statuscode : ", ""+nStatus);

			mResultCode=""+nStatus;

			if(nStatus == HttpURLConnection.HTTP_OK)
			{
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				String encodedResponse = "";

				while ((line = rd.readLine()) != null)
				{
					encodedResponse += line;
				}

				nHitCount =0;
				rd.close();
				return encodedResponse;
			}
			else
			{
				AuditLog.AuditLogWriter("", "KWSClient", "statuscode : "+nStatus ,"Request");
				nHitCount =0;
			}
			return "RESPONSE_NOT_OK";
		}
		catch (Exception e) {
			if (conn != null)
			{
				conn.disconnect();
			}
			AuditLog.AuditLogWriter("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ", ""+e.getMessage());
			AuditLog.AuditLogWriter("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ", ""+e.toString());
			mResultCode=e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "RESPONSE_NOT_OK";
	}


	/**
	 * This overload takes a URL and a JSON string, while the (String,int) overload posts to
	 * m_strURL with a cookie. It applies the same primary-retry and secondary-failover sequence,
	 * around HTTP_GetJsonResponse.
	 */
	public String GetJsonResponse(String requrl, String value) {
		String strResponse="";

		try
		{
			if(UmapInstance.Is_PrmaryUrl(requrl))
			{
				for (int nHitCount = 1; nHitCount < 3; nHitCount++)
				{
					AuditLog.AuditLogWriter("", "KYClient", "GetJsonResponse", "Call : "+nHitCount);
					AuditLog.AuditLogWriter("", "KYClient", "GetJsonResponse", "URL : "+requrl);

					strResponse = HTTP_GetJsonResponse(requrl,value);
					if(!strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
						break;
					else
					{
						try
						{
							//wait for 3 seconds
							Thread.sleep(3000L);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							AuditLog.AuditLogWriter("", "KYClient", "Sleep Block", "Exception "+e.getMessage());
						}
					}
				}
			}
			else
			{
				AuditLog.AuditLogWriter("", "KYClient", "GetJsonResponse", "Else block Secondary ");
				strResponse = HTTP_GetJsonResponse(requrl,value);
			}

			if(strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
			{
				AuditLog.AuditLogWriter("", "KYClient", "GetJsonResponse", "Response : "+strResponse);

				//switch to fail over instance

				AuditLog.AuditLogWriter("", "KYClient", "GetJsonResponse", "Switching to another URL");

				// Make the secondary URL the primary one
				UmapInstance.makePrimaryUrl(UmapInstance.getSecondaryUrl());
				String Url=UmapInstance.getSwithedURL(requrl,true);
				AuditLog.AuditLogWriter("", "KYClient", "GetJsonResponse", "URL " + Url);
				strResponse = HTTP_GetJsonResponse(Url,value);
			}

			if(strResponse.equalsIgnoreCase("RESPONSE_NOT_OK"))
			{
				strResponse =  getResponseMessage();
			}

		}catch(Exception e)
		{
			AuditLog.AuditLogWriter("", "KYClient", "GetJsonResponse", "Exception "+e.getMessage());
			strResponse =  getResponseMessage();
		}

		return strResponse;
	}

	/**
	 * One attempt that posts value as the form field ReqJsonStr, with timeouts from CONN_TIMEOUT
	 * and READ_TIMEOUT in seconds (default 60). It returns the body on 200, otherwise
	 * "RESPONSE_NOT_OK".
	 */
	public String HTTP_GetJsonResponse(String url, String value)
	{
		HttpURLConnection conn = null;

		try
		{
			URL myurl = new URL(url);
			conn = (HttpURLConnection) myurl.openConnection(Proxy.NO_PROXY);

			int nReadTimeout= 60;
			int nConnTimeout= 60;

			try
			{
				// Timeouts configured in the app settings, in seconds
				AppSettings appSettings = new AppSettings(ObjectAssetManager.getContext());

				String strTimeout = appSettings.getAppSetting("CONN_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nConnTimeout = Integer.parseInt(strTimeout);
				}

				strTimeout = appSettings.getAppSetting("READ_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nReadTimeout = Integer.parseInt(strTimeout);
				}
			}
			catch(Exception eConTime)
			{
				AuditLog.AuditLogWriter("", "GetJsonResponse", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ", "" + eConTime.getMessage());
			}

			conn.setConnectTimeout(nConnTimeout * 1000);
			conn.setReadTimeout(nReadTimeout * 1000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Language", "en-US");

			// Both the name and the value are URL-encoded, so the value {"a":1} is sent as
			// ReqJsonStr=%7B%22a%22%3A1%7D.
			String encodedInputParam_name = URLEncoder.encode("ReqJsonStr", "UTF-8");
			String encodedInputParam_value = URLEncoder.encode(value, "UTF-8");
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			String params = encodedInputParam_name+"="+encodedInputParam_value;
			out.writeBytes(params);
			out.flush();
			out.close();

			int nStatus = conn.getResponseCode();
			AuditLog.AuditLogWriter("", "KWSClient", "statuscode : ", ""+nStatus);

			mResultCode=""+nStatus;

			if (nStatus == 200)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = "";
				String strResult = "";
				while ((line = reader.readLine()) != null)
				{
					strResult = strResult+line;
				}
				nHitCount =0;
				return strResult;
			}
			else
			{
				AuditLog.AuditLogWriter("", "KWSClient", "statuscode : "+nStatus ,"Request");
				nHitCount =0;
				return "RESPONSE_NOT_OK";
			}
		}
		catch (Exception e)
		{
			if (conn != null)
			{
				conn.disconnect();
			}
			AuditLog.AuditLogWriter("", "GetJsonResponse", "Catch Block :Exceptiom ", ""+e.getMessage());
			mResultCode=""+e.toString();

			e.printStackTrace();
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return "RESPONSE_NOT_OK";
	}

	/**
	 * Builds the error JSON. STATUS is "3" under three spellings, and the message appears under
	 * three spellings both at the top level and inside Data. The message depends on mResultCode,
	 * so it reports whichever transport call ran last.
	 */
	public String getResponseMessage() {
		AuditLog.AuditLogWriter("", "KYClient", "getResponseMessage", "Generating Response");
		JSONObject response = new JSONObject();
		try
		{
			response.put("STATUS", "3");
			response.put("Status", "3");
			response.put("status", "3");

			JSONObject data = new JSONObject();
			String errorMessage;
			// Eight listed HTTP codes go straight to ErrorCodeMessages. For example, "503" gives
			// the error_503 string in all six message keys.
			if (mResultCode.equalsIgnoreCase("400") || mResultCode.equalsIgnoreCase("401") || mResultCode.equalsIgnoreCase("403")
					|| mResultCode.equalsIgnoreCase("404") || mResultCode.equalsIgnoreCase("500") || mResultCode.equalsIgnoreCase("501")
					|| mResultCode.equalsIgnoreCase("503") || mResultCode.equalsIgnoreCase("504"))
			{
				response.put("Message", ErrorCodeMessages());
				response.put("MESSAGE", ErrorCodeMessages());
				response.put("message", ErrorCodeMessages());

				data.put("Message", ErrorCodeMessages());
				data.put("MESSAGE", ErrorCodeMessages());
				data.put("message", ErrorCodeMessages());
			}
			else
			{
				// Any other result code triggers a live network probe first, which can take up to
				// two 10-second connects, so this path must run off the main thread. An
				// unreachable server gives network_fluct, and otherwise ErrorCodeMessages picks
				// the message.
				if (hasActiveInternetConnection(ObjectAssetManager.getContext()) == true)
							{
										response.put("Message", ErrorCodeMessages());
										response.put("MESSAGE", ErrorCodeMessages());
										response.put("message", ErrorCodeMessages());
										data.put("Message", ErrorCodeMessages());
										data.put("MESSAGE", ErrorCodeMessages());
										data.put("message", ErrorCodeMessages());

							}
							else
							{
								errorMessage = ObjectAssetManager.getContext().getString(R.string.network_fluct);
								response.put("Message", errorMessage);
								response.put("MESSAGE", errorMessage);
								response.put("message", errorMessage);
								data.put("Message", errorMessage);
								data.put("MESSAGE", errorMessage);
								data.put("message", errorMessage);
							}

			}


			response.put("Data",data);

		}
		catch (Exception e )
		{
			// Only a JSONException can reach here. The keys added before it stay in the returned
			// string.
			e.printStackTrace();
		}


		return response.toString();

	}



	/**
	 * Maps mResultCode to a string resource. The eight HTTP codes each have their own string.
	 * Exception text containing SocketTimeoutException, or the literal "timeout", gives the
	 * timeout string. Anything else, such as "0" or an UnknownHostException, gives network_slow.
	 * Each call also writes an audit line.
	 */
	public String ErrorCodeMessages()
	{
		String errorCode="";

		AuditLog.AuditLogWriter("KYCWSClient", "ErrorCodeMessages","resultcode",""+ mResultCode);

		if(mResultCode.equalsIgnoreCase("400"))
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.error_400);
		}
		else if(mResultCode.equalsIgnoreCase("401"))
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.error_401);
		}
		else if(mResultCode.equalsIgnoreCase("403"))
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.error_403);
		}
		else if(mResultCode.equalsIgnoreCase("404"))
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.error_404);
		}
		else if(mResultCode.equalsIgnoreCase("500"))
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.error_500);
		}
		else if(mResultCode.equalsIgnoreCase("501"))
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.error_501);
		}
		else if(mResultCode.equalsIgnoreCase("503"))
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.error_503);
		}
		else if(mResultCode.equalsIgnoreCase("504"))
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.error_504);
		}
		else if(mResultCode.contains("SocketTimeoutException"))
		{
			errorCode=ObjectAssetManager.getContext().getString(R.string.timeout);
		}
		else if(mResultCode.equalsIgnoreCase("timeout"))
		{
			errorCode=ObjectAssetManager.getContext().getString(R.string.timeout);
		}
		else
		{
			errorCode= ObjectAssetManager.getContext().getString(R.string.network_slow);
		}

		return errorCode;

	}


	public static boolean hasActiveInternetConnection(Context context)
	{
		if (isNetworkAvailable(context))
			{
			// Tries the probe a second time only when the first returns false. For example, false
			// then true yields true, so a single transient failure does not count as offline.
			return (connectPrimaryServer() ? true : connectPrimaryServer());
		}
		return false;
	}
	public static boolean isNetworkAvailable(Context context)
	{
		// Only checks that an active network exists, which needs the ACCESS_NETWORK_STATE
		// permission. A null network is logged and gives false.
		NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

		if (networkInfo == null)
		{
			AuditLog.AuditLogWriter("KYCLient", "Getresponsemessage", "isNetworkAvailable", "activeNetworkInfo");
		}
		return networkInfo != null;
	}


	/**
	 * Opens the URL stored in the PrimaryUrl setting with a 10-second connect timeout, and reports
	 * true only for status 200. A missing or invalid setting throws MalformedURLException, an
	 * IOException, so it gives false.
	 */
	public static boolean connectPrimaryServer()
	{
		HttpURLConnection urlc = null;
		try
		{
			// Probes the app's own server (the PrimaryUrl setting) instead of a fixed host.
			URL url = new URL(new AppSettings(ObjectAssetManager.getContext()).getAppSetting("PrimaryUrl"));
			urlc = (HttpURLConnection) url.openConnection();
			urlc.setRequestProperty("User-Agent", "Test");
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(10000);
			urlc.connect();
			AuditLog.AuditLogWriter("KYCCLIENT", "connectGoogle", "Status code", "" + urlc.getResponseCode());
			return (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
		}
		catch (IOException e)
		{
			AuditLog.AuditLogWriter("KYCCLIENT", "connectGoogle", "IOException", ": " + e.toString());
			return false;
		}
		finally
		{
			if (urlc != null)
				urlc.disconnect();
		}
	}

	//------------------------------------------------------------------------------------------

	public static HttpsURLConnection setUpHttpsConnection(String urlString)
	{
		// Builds an HTTPS connection whose trust store holds one certificate loaded from the app
		// assets. When IS_CERTIFICATE_EXPIRED is "true", in any case, the second asset is used
		// instead. Any failure returns null, so callers must check.
		try
		{
			// Load CAs from an InputStream
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			AssetManager assetManager=ObjectAssetManager.getAssetManager();
			InputStream caInput = assetManager.open("sancharaadhaar.bsnl.co.in1.crt");
			// m_appSettings is null until a KYCWSClient has been built, and in that case the first
			// asset is always used.
			if(m_appSettings!=null && m_appSettings.getAppSetting("IS_CERTIFICATE_EXPIRED").equalsIgnoreCase("true"))
			{
				caInput.close();
				caInput=assetManager.open("sancharaadhaar_latest_ssl_certificate.crt");
			}
			Certificate ca;
			try
			{
				ca = cf.generateCertificate(caInput);
			}
			finally
			{
				caInput.close();
			}
			System.out.println("ca=" + ((X509Certificate) ca)
					.getSubjectDN());

			// Create a KeyStore containing our trusted CAs
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// Loading with null creates an empty key store. After setCertificateEntry it holds
			// only this certificate, so certificate chains that do not lead to it are rejected.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);

			// Create a TrustManager that trusts the CAs in our KeyStore
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(tmfAlgorithm);
			tmf.init(keyStore);

			// Create an SSLContext that uses our TrustManager
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);

			// Tell the URLConnection to use a SocketFactory from our SSLContext
			URL url = new URL(urlString);
			HttpsURLConnection urlConnection = (HttpsURLConnection) url
					.openConnection();
			final Certificate pinnedCert = ca;
			final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
			// Host names pass if the platform default verifier accepts them. Otherwise the
			// connection passes only when the server's first certificate equals the loaded
			// certificate.
			urlConnection.setHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					if (defaultVerifier.verify(hostname, session))
						return true;
					try
					{
						Certificate[] peerCerts = session.getPeerCertificates();
						return peerCerts != null && peerCerts.length > 0 && peerCerts[0].equals(pinnedCert);
					}
					catch (Exception e)
					{
						return false;
					}
				}
			});
			// The socket factory comes from the context that trusts the single certificate, and it
			// applies only to this connection.
			urlConnection.setSSLSocketFactory(context.getSocketFactory());
			return urlConnection;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	//-----------------------------------------------------For Swink App------------------------------------------//


	public String HttpURLResponse_Unicap_shink_pay(String url, String value) {

		// Same request as HttpURLResponse_Unicap, but a non-200 status or an exception returns the
		// getResponseMessage JSON directly instead of RESPONSE_NOT_OK. This method has no retry
		// wrapper.
		HttpURLConnection conn = null;
		DataOutputStream out;
		try {
			URL myurl = new URL(url);
			conn = (HttpURLConnection) myurl.openConnection(Proxy.NO_PROXY);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");

			conn.setRequestProperty("Content-Language", "en-US");

			int nConnTimeout = 60;
			int nReadTimeout = 60;

			try
			{
				// Timeouts configured in the app settings, in seconds
				AppSettings appSettings = new AppSettings(ObjectAssetManager.getContext());

				String strTimeout = appSettings.getAppSetting("CONN_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nConnTimeout = Integer.parseInt(strTimeout);
				}

				strTimeout = appSettings.getAppSetting("READ_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nReadTimeout = Integer.parseInt(strTimeout);
				}
			}
			catch(Exception eConTime)
			{
				AuditLog.AuditLogWriter("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",""+eConTime.getMessage());
			}

			conn.setConnectTimeout(nConnTimeout * 1000);

			conn.setReadTimeout(nReadTimeout * 1000);

			conn.setUseCaches(false);
			conn.setDoOutput(true);
			out = new DataOutputStream(conn.getOutputStream());

			out.write(value.getBytes("UTF-8"));
			out.flush();
			out.close();

			int nStatus = conn.getResponseCode();

			AuditLog.AuditLogWriter("", "KWSClient", "statuscode : ", ""+nStatus);

			mResultCode=""+nStatus;

			if(nStatus == HttpURLConnection.HTTP_OK)
			{
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				String encodedResponse = "";

				while ((line = rd.readLine()) != null)
				{
					encodedResponse += line;
				}

				nHitCount =0;
				rd.close();
				return encodedResponse;
			}
			else
			{
				String responseMessage = getResponseMessage();
				nHitCount =0;
				return responseMessage;
			}
		}

		catch (Exception e)
		{
			if (conn != null)
			{
				conn.disconnect();
			}
			// mResultCode is not updated on this path, so the JSON below is built from whatever
			// value an earlier call left.
			AuditLog.AuditLogWriter("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ", ""+e.getMessage());

			return getResponseMessage();


		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}

	}


	/**
	 * Sends a GET without a proxy, with timeouts from CONN_TIMEOUT and READ_TIMEOUT. It returns
	 * the body on 200, and getResponseMessage JSON on any other status or an exception.
	 */
	public  String getRequest_swink_pay(String strUrl, String body)
	{
		String retVal = null;
		StringBuilder builder = new StringBuilder();
		BufferedReader reader;
		HttpURLConnection connection = null;
		int responceCode;

		try
		{
			URL url = new URL(strUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			connection.setRequestMethod("GET");

			connection.setRequestProperty("Content-length", "0");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setUseCaches(false);
			connection.setAllowUserInteraction(false);

			int nConnTimeout = 60;
			int nReadTimeout = 60;
			try
			{
				// Timeouts configured in the app settings, in seconds
				AppSettings appSettings = new AppSettings(ObjectAssetManager.getContext());

				String strTimeout = appSettings.getAppSetting("CONN_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nConnTimeout = Integer.parseInt(strTimeout);
				}

				strTimeout = appSettings.getAppSetting("READ_TIMEOUT");

				if (!strTimeout.equalsIgnoreCase(""))
				{
					nReadTimeout = Integer.parseInt(strTimeout);
				}
			}
			catch(Exception eConTime)
			{
				AuditLog.AuditLogWriter("", "getRequest_swink_pay", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",""+eConTime.getMessage());
			}

			connection.setConnectTimeout(nConnTimeout * 1000);

			connection.setReadTimeout(nReadTimeout * 1000);

			connection.connect();
			responceCode = connection.getResponseCode();

			mResultCode=""+responceCode;


			if (responceCode == HttpURLConnection.HTTP_OK)
			{
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					// Unlike the POST helpers, it keeps a "\n" after every line, including the
					// last.
					builder.append(line + "\n");
				}
				reader.close();
				retVal = builder.toString();

			}
			else
			{
				retVal = getResponseMessage();
			}

		}
		catch (Exception e)
		{
			// As in the shink_pay POST, mResultCode is left unchanged here, so the message
			// reflects the previous call's code.
			e.printStackTrace();

			retVal = getResponseMessage();


		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}

		return retVal;

	}


	/**
	 * Uploads the file at docContainer as the multipart part "picture", with 5-minute timeouts.
	 * For https URLs the plain client is replaced by MyHttpClient built from the app context.
	 */
	public String Swink_ImageUpload(String url,String txtcontainer,String docContainer)
	{
		DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
		try
		{
			URL Iurl = new URL(url);
			if (Iurl.getProtocol().toLowerCase().equals("https"))
			{
				httpclient = new MyHttpClient(ObjectAssetManager.getContext());
			}

			HttpPost httppost = new HttpPost(url);

			HttpParams httpParameters =  httppost.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 300*1000); // Timeout Limit
			HttpConnectionParams.setSoTimeout(httpParameters, 300*1000); // Timeout Limit

			MultipartEntity multiPartEntity = new MultipartEntity();

			multiPartEntity.addPart("picture", new FileBody(new File(docContainer)));

			httppost.setEntity(multiPartEntity);

			System.out.println("Requesting : " + httppost.getRequestLine());
			BasicResponseHandler responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body for statuses below 300 and throws
			// HttpResponseException for 300 and above. That exception lands in the generic catch,
			// which stores its text in mResultCode.
			return httpclient.execute(httppost, responseHandler);
		}

		catch (UnknownHostException e) {
			AuditLog.AuditLogWriter("", "UploadFile_toUnipac", "Catch Block :Exceptiom ", ""+e.getMessage());
			mResultCode=e.toString();
			getResponseMessage();
			e.printStackTrace();
		} catch (Exception e) {
			AuditLog.AuditLogWriter("", "UploadFile_toUnipac", "Catch Block :Exceptiom ", ""+e.getMessage());
			mResultCode=e.toString();
			getResponseMessage();
			e.printStackTrace();
		}

		// Only this final getResponseMessage call produces the returned string. The calls made in
		// the catch blocks build JSON that is thrown away.
		return getResponseMessage();
	}

	/**
	 * Posts the image at filePath through OkHttp as the part "picture", with the channel and
	 * auth_token headers. Success and failure are only logged, and the method returns 0 on every
	 * path.
	 */
	public  int uploadFile(String serverURL, String filePath)
	{
		Log.i("PATH", filePath);
		OkHttpClient client = new OkHttpClient();
		File sourceFile = new File(filePath);

		// Only logs whether the file exists. The request is still built and sent when it does not.
		if (sourceFile.isFile()) {
			Log.i("EXIST", "exist");
		} else {
			Log.i("NOT EXIST", "not exist");
		}

		// The check is case-sensitive, so "a.png" is sent as image/png but "a.PNG" and anything
		// else as image/jpeg.
		MediaType MEDIA_TYPE = filePath.endsWith("png") ? MediaType.parse("image/png") : MediaType.parse("image/jpeg");

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
		String date1 = df.format(new Date());

		// The full path is sent as the file name of the part, not just its last segment.
		RequestBody req = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("picture", filePath, RequestBody.create(MEDIA_TYPE, sourceFile))
				.build();

		Request request = new Request.Builder()
				.url(serverURL)
				.addHeader("channel", "14")
				.addHeader("auth_token", "YOUR_AUTH_TOKEN")
				.post(req)
				.build();

		try {
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				Log.i("SUCC", "" + response.message());
			}

			Log.i("MSG", response.message());
			// Closing the response releases its connection back to OkHttp, whatever the status
			// was.
			response.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return 0;
	}


}
