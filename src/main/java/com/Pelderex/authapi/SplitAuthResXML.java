/*
 * Parses an authentication response XML, from a stream or a string, into an AuthResponse by
 * reading the attributes of AuthRes elements. Both overloads build a DOM parser with DOCTYPE
 * declarations disabled where the parser supports it, find every AuthRes element and copy its
 * seven attributes into a new AuthResponse. The stream overload prints failures and returns what
 * it has, while the string overload logs through Log at the configured LogStatus level and
 * rethrows. A private helper joins a stream's lines into one string.
 */
package com.Pelderex.authapi;

import com.Pelderex.authapi.reponse.AuthResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * SplitAuthResXML.java [Parse and value split XML]
 * 
 * This class is used to parse the Auth Response
 * 
 */
public class SplitAuthResXML {

	/**
	 * Parse the AuthResponse
	 * 
	 * @param responseXML: Http Response         [Ex.InputStream is=conn.getInputStream();]
	 * @return {@link AuthResponse}
	 */


	public AuthResponse splitAuthXML(InputStream responseXML) {



		// Stays null when no AuthRes element is found or parsing fails, so callers must check for
		// null.
		AuthResponse objAuthRes = null;

		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// reject DOCTYPE declarations to block external entities
			try {
				// With this feature, a document carrying a DOCTYPE fails to parse; a parser that
				// lacks the feature throws here and keeps its default behaviour.
				docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// parser does not support the feature
			}

			DocumentBuilder documentBuilder = docFactory.newDocumentBuilder();

			Document document = documentBuilder.parse(responseXML);

			document.getDocumentElement().normalize();

			NodeList nodeLi = document.getElementsByTagName("AuthRes");

			Node node;
			Element element;


			int intLength = nodeLi.getLength();

			// Each element node replaces objAuthRes, so with two AuthRes elements the second one's
			// attributes are returned.
			for (int i=0; i < intLength; i++) {
				node = nodeLi.item(i);
				System.out.println("\nCurrent Element :" + node.getNodeName());

				if (node.getNodeType() == Node.ELEMENT_NODE) {


					objAuthRes = new AuthResponse();

					element = (Element) node;

					// getAttribute gives an empty string rather than null for an absent attribute,
					// so missing fields arrive as "".
					objAuthRes.setRet(element.getAttribute("ret")); 
					objAuthRes.setCode(element.getAttribute("code"));
					objAuthRes.setTxn(element.getAttribute("txn"));                   
					objAuthRes.setErr(element.getAttribute("err")); 
					objAuthRes.setTs(element.getAttribute("ts"));
					objAuthRes.setActn(element.getAttribute("actn"));
					objAuthRes.setInfo(element.getAttribute("info")); 


				}
			}


		} catch (Exception ex) {
			// Only the message is printed; the method then returns whatever was built before the
			// failure, usually null.
			System.out.println(ex.getMessage());
		}

		return objAuthRes;
	}
	/**
	 * Parse the AuthResponse
	 * 
	 * @param responseXML : Http Response
	 * @return {@link AuthResponse}
	 * @throws Exception 
	 */
	public AuthResponse splitAuthXML(String responseXML) throws Exception {

		AuthResponse objAuthRes = null;
		int logStatus=0;
		int nodeLiLength=0;

		try {
			// Reads config.properties again on each call; a missing or non-numeric LogStatus
			// leaves the level at 0.
			logStatus = (new ConfigDetails()).getLogStatus();
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// reject DOCTYPE declarations to block external entities
			try {
				docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// parser does not support the feature
			}


			DocumentBuilder documentBuilder = docFactory.newDocumentBuilder();


			Document document = documentBuilder.parse(new InputSource(new StringReader(responseXML)));


			document.getDocumentElement().normalize();


			NodeList nodeLi = document.getElementsByTagName("AuthRes");

			Node node;
			Element element;

			nodeLiLength =nodeLi.getLength();
			Log.Write("XML Node list length "+nodeLiLength,logStatus);
			for (int i=0; i <nodeLiLength; i++) {
				node = nodeLi.item(i);
				Log.Write("\nCurrent Element :" + node.getNodeName(),logStatus);
				System.out.println("\nCurrent Element :" + node.getNodeName());

				if (node.getNodeType() == Node.ELEMENT_NODE) {


					objAuthRes = new AuthResponse();


					element = (Element) node;

					objAuthRes.setRet(element.getAttribute("ret")); 
					objAuthRes.setCode(element.getAttribute("code"));
					objAuthRes.setTxn(element.getAttribute("txn"));                   
					objAuthRes.setErr(element.getAttribute("err")); 
					objAuthRes.setTs(element.getAttribute("ts"));
					objAuthRes.setActn(element.getAttribute("actn"));                   
					objAuthRes.setInfo(element.getAttribute("info")); 

				}
			}


		} catch (Exception ex) {
			Log.Write(ex.getMessage(), logStatus);
			// Rethrowing with only the message drops the original exception type and stack trace.
			throw new Exception(ex.getMessage());
		}
		return objAuthRes;
	}

	private static String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			// readLine strips line terminators, so the lines "<a>" and "<b>" become "<a><b>" with
			// no separator.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// After a read error, the lines read before it are still returned.
		return sb.toString();

	}

}
