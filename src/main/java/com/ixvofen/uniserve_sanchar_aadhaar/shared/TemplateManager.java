/*
 * Parses XML form templates, a dropdown file and a product catalogue into in-memory lookup tables
 * that form screens read through static getters. State lives in two layers: static collections on
 * this class that every parse adds to, and one MultipleIndexTemplate per template key kept in
 * StoreAllStructures.m_hsMutipleTemplateStructure. The constructor, reached through getShared,
 * must run first, because it creates the static collections and records the Context that every
 * parse method uses to open files; it also clears the per-template map. loadFormTemplate parses a
 * key only once, reading the dropdowns into DropdownValues and then the template through
 * putProductIndexTemplate, while putCustomerFormStructure and the two catalogue methods are
 * instance methods driven by names held in the default SharedPreferences. Per-template getters
 * index the stored map directly, so they throw NullPointerException for a key that was never
 * parsed successfully.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All state is static, so every instance and every static method share the same tables; an
 * instance matters only for running the constructor and the instance parse methods.
 */
public class TemplateManager {

	/**
	 * Field name to parsed FormStructure for the flat view; putCustomerFormStructure's Property
	 * pass and every putProductIndexTemplate call add to it, and only the constructor clears it,
	 * so fields from different templates mix and a repeated name keeps the last one read.
	 */
	private static LinkedHashMap<String, FormStructure> m_hashFormStructure;
	/**
	 * Tab index to field name, filled by both parsers; a repeated tabIndex replaces the earlier
	 * name but keeps the key's first insertion position, since LinkedHashMap orders by first
	 * insertion.
	 */
	private static LinkedHashMap<Integer, String> m_hshtabIndexFormStructure;
	/**
	 * Field label to field name; two fields with the same label leave only the later name.
	 */
	private static LinkedHashMap<String, String> m_hshFormFields;	
	/**
	 * Field name to its xtype string exactly as read from the template.
	 */
	private static LinkedHashMap<String, String> m_hshFormFieldDataTypes;
	/**
	 * Key-value pairs from comboprop entries flagged true, filled by putComboProps from
	 * putCustomerFormStructure only.
	 */
	private static LinkedHashMap<String, String> m_hshcomboVisibleItems;
	/**
	 * Pairs from comboprop entries with any flag other than true.
	 */
	private static LinkedHashMap<String, String> m_hshcomboHideItems;
	/**
	 * Combo key to its parsed action list; a later entry for the same key replaces the whole list.
	 */
	private static LinkedHashMap<String, ArrayList<ActionItems>> m_hshActionItems;
	/**
	 * Button name to its non-empty Uiid value.
	 */
	private static LinkedHashMap<String, String> m_hshButUiids;
	/**
	 * Combo field name to its raw loadToCombo string, stored without splitting.
	 */
	private static LinkedHashMap<String, String> m_hshLoadToCombo;
	/**
	 * Key-value pairs split out of storeToLoad strings by putStoreToLoad.
	 */
	private static LinkedHashMap<String, String> m_hshStoreToLoad;
	/**
	 * Document names from camera nodes; each camera and scanner name is also appended to
	 * m_strTemplateImages, so that list is their union in reading order, duplicates kept.
	 */
	private static List<String> m_strCamera;
	private static List<String> m_strScanner;
	private static List<String> m_strTemplateImages;
	private static List<String> m_strBiometric;
	private static List<String> m_strSignatureCapture;
	/**
	 * Flat list of DocumentTemplateInfo values with no separators: putCustomerFormStructure
	 * appends six per node (property name, index template, version, UUID, State or empty, Liveface
	 * or its default) and the catalogue methods five (no UUID), so positions depend on which
	 * parsers ran and in what order.
	 */
	private static List<String> m_DocumentTemplateInfo;
	/**
	 * Labels, not names, of combos that carry a comboprop value; one entry per such combo.
	 */
	private static List<String> m_lstPropComboFields;
	/**
	 * Rule id of the first button read without Inparams; it is set only while still empty and the
	 * constructor does not reset it, so it survives a new TemplateManager.
	 */
	static String m_strRule_id =""; 
	/**
	 * ruleId of the first button read with Inparams, kept under the same only-while-empty rule.
	 */
	static String m_strRejectRule_id =""; 
	/**
	 * Inparams of the most recent button that had one; unlike the two ids it is overwritten by
	 * each such button.
	 */
	static String m_strRejInParams =""; 
	/**
	 * Product name to its catalogue entry; both catalogue parsers add to it, and a repeated name
	 * keeps the last entry.
	 */
	private static LinkedHashMap<String, ProductCatalogue> m_hshProducts;
	/**
	 * Category name to that category's own product map, filled by putProductCatalogueStructure1.
	 */
	private static LinkedHashMap<String, LinkedHashMap<String, ProductCatalogue>> m_hshCatagoryList;
	
	
	/**
	 * Context every parse method uses to open files; set only by the constructor.
	 */
	static Context m_context;
	
	/**
	 * Replaces every static collection with a fresh empty one and sets the shared per-template map
	 * to null, so constructing a second instance throws away all parsed state, including templates
	 * loadFormTemplate would otherwise skip. The three rule id strings and the DropdownValues maps
	 * are left as they were.
	 */
	public TemplateManager(Context context)
	{
		m_hashFormStructure = new LinkedHashMap<>();
		m_hshtabIndexFormStructure = new LinkedHashMap<>();
		m_hshFormFields = new LinkedHashMap<>();
		m_hshFormFieldDataTypes = new LinkedHashMap<>();
		m_hshActionItems = new LinkedHashMap<>();
		m_strCamera = new ArrayList<>();
		m_strScanner = new ArrayList<>();
		m_strTemplateImages = new ArrayList<>();
		m_strBiometric = new ArrayList<>();
		m_strSignatureCapture = new ArrayList<>();
 		m_DocumentTemplateInfo = new ArrayList<>();
 		m_hshcomboVisibleItems = new LinkedHashMap<>();
 		m_hshcomboHideItems = new LinkedHashMap<>();
 		m_hshButUiids = new LinkedHashMap<>();
 		m_lstPropComboFields = new ArrayList<>();
 		m_hshLoadToCombo = new LinkedHashMap<>();
 		m_hshStoreToLoad = new LinkedHashMap<>();
 		m_hshProducts = new LinkedHashMap<>();
 		m_hshCatagoryList = new LinkedHashMap<>();
		m_context=context;
		StoreAllStructures.m_hsMutipleTemplateStructure = null;
	}

	/**
	 * Instance kept by getShared; calling the public constructor directly still resets all shared
	 * tables.
	 */
	private static TemplateManager shared;

	/** The shared template state, built once: later callers keep what was already parsed. */
	public static TemplateManager getShared(Context context) {
		// Later calls ignore their context, so m_context stays the one given on the first call.
		if (shared == null)
			shared = new TemplateManager(context);
		return shared;
	}

	/** Reads the form template Dashboard stored (<key>.xml, dropdown.xml) on first use. */
	public static void loadFormTemplate(Context context, String templateKey) {
		// Ensures the constructor has run, which sets m_context and the static collections the
		// parse methods below rely on.
		getShared(context);
		// The lookup is null both when no template map exists yet and when this key is absent; a
		// parse that failed part-way never stores its entry, so the next call retries it.
		if (getTempalteStructure(templateKey) == null) {
			// Dropdowns are read again for each new key, replacing the DropdownValues maps each
			// time.
			putDropDowns();
			putProductIndexTemplate(templateKey);
		}
	}
	
	
	
	/**
	 * Label to field name for one stored template; like every getter here that indexes
	 * m_hsMutipleTemplateStructure, it throws NullPointerException if the map is null or the key
	 * was never stored.
	 */
	public static LinkedHashMap<String, String> getFormFields(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshChildFormFields;
	}
	/**
	 * Field name to label for the template, the reverse direction of getFormFields(templateName).
	 */
	public static LinkedHashMap<String, String> getNameFormFields(String templateName) {
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).m_hshNameFormFields;
	}


	public static LinkedHashMap<String, String> getFormFieldsDataTypes(String templateName) {
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshFormFieldDataTypes;
	}

	/**
	 * Parent key to child-value pairs taken from a Connect button's ConnectionItems; null for
	 * templates built from ChildDesign nodes, which do not create this map.
	 */
	public static LinkedHashMap<String, LinkedHashMap<String, String>> getConnectionList(String templateName) {
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshConnectionsData;
	}

	/**
	 * Null when no template has been stored yet or when the key is absent; unlike the other
	 * per-template getters it does not throw for an unknown key.
	 */
	public static MultipleIndexTemplate getTempalteStructure(String fileNAme){
		if(StoreAllStructures.m_hsMutipleTemplateStructure==null)
		{
			return null;
		}
		else{
			return StoreAllStructures.m_hsMutipleTemplateStructure.get(fileNAme);
		}

	}
	
	

	/**
	 * Returns the live static map, not a copy, so changes made by a caller are seen by every other
	 * caller.
	 */
	public static LinkedHashMap<String, FormStructure> getStructure() {
		return m_hashFormStructure;
	}
	
	public static LinkedHashMap<Integer, String> getTabIndexStructure() {
		return m_hshtabIndexFormStructure;
	}
	
	/**
	 * The flat label-to-name map across all parsed templates; the overload taking a template name
	 * returns one template's map.
	 */
	public static LinkedHashMap<String, String> getFormFields() {
		return m_hshFormFields;
	}	
	public static LinkedHashMap<String, String> getButtonUIIds() {
		return m_hshButUiids;
	}	
	public static LinkedHashMap<String, String> getButtonUIIds(String templateName)
	{
	return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshButUiids;
	}

	public static LinkedHashMap<String, String> getFormFieldsDataTypes() {
		return m_hshFormFieldDataTypes;
	}
	
	
	
	public static LinkedHashMap<String, String> getVisibleComboItems(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshcomboVisibleItems;
	}

	/**
	 * Group name to the names of the fields carrying that GroupName, in reading order.
	 */
	public static LinkedHashMap<String, List<String>> getGroupNamesList(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshGroupNames;
	}

	/**
	 * Field name to its GroupName, the reverse of getGroupNamesList.
	 */
	public static LinkedHashMap<String, String> getFieldwithGroupNames(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshFieldsWith_GroupNames;
	}
	public static LinkedHashMap<String, String> getMandatoryItems(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshcomboMandatoryItems;
	}
	public static LinkedHashMap<String, String> getVisibleMandatoryItems(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshcomboVisibleMandatoryItems;
	}
	
	public static LinkedHashMap<String, String> getVisibleComboItems(){
		return m_hshcomboVisibleItems;
	}
	
	public static LinkedHashMap<String, String> getHideComboItems(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshcomboHideItems;
	}	
	public static LinkedHashMap<String, String> getHideComboItems(){
		return m_hshcomboHideItems;
	}	
	
	
	public static LinkedHashMap<String, ArrayList<ActionItems>> getActionItems(){
		return m_hshActionItems;
	}
	public static LinkedHashMap<String, ArrayList<ActionItems>> getActionItems(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshActionItems;
	}
	
	public static LinkedHashMap<String, String> getLGAFields(){
		return m_hshLoadToCombo;
	}
	/**
	 * Combo name to its raw loadToCombo string for one template.
	 */
	public static LinkedHashMap<String, String> getLGAFields(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshLoadToCombo;
	}
	
	public static LinkedHashMap<String, String> getStoreToLoad(){
		return m_hshStoreToLoad;
	}
	public static LinkedHashMap<String, String> getStoreToLoad(String templateName){
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshStoreToLoad;
	}
	
	public static List<String> getCameraFields(){
		return m_strCamera;
	}	
	
	public static List<String> getScannerFields(){
		return m_strScanner;
	}	
	
	public static List<String> getTemplateImages(){
		return m_strTemplateImages;
	}
	
	public static List<String> getBiometricFields(){
		return m_strBiometric;
	}	
	
	public static List<String> getSignatureFields(){
		return m_strSignatureCapture;
	}
	public static List<String> getDocumentTemplateInfo(){
		return m_DocumentTemplateInfo;
	}
	
	public static List<String> getPropComboFields()
	{
		return m_lstPropComboFields;
	}
	public static List<String> getPropComboFields(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).lstPropComboFields;
	}
	
	public static List<String> getActionItemFields(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).lstActionItemFields;
	}
	
	
	public static String getRuleId()
	{
		return m_strRule_id;
	}
	/**
	 * The template's own rule id, taken from a text or FILE field named ruleId; the no-argument
	 * overload returns the static id set by buttons instead.
	 */
	public static String getRuleId(String template)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(template).strRule_id;
	}
	
	public static String getUUID(String template)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(template).strUuid;
	}
	/**
	 * Same value as m_strRejectRule_id, set by the first button read with Inparams.
	 */
	public static String getSearchRuleId()
	{
		return m_strRejectRule_id;
	}		
	public static String getSearchInparams()
	{
		return m_strRejInParams;
	}
	public static LinkedHashMap<String, ProductCatalogue> getProductCatalogue()
	{
		return m_hshProducts;
	}	
	
	public static LinkedHashMap<String, LinkedHashMap<String, ProductCatalogue>>  getCatoryList()
	{
		return m_hshCatagoryList;
	}
	/**
	 * Camera names for the template; putProductIndexTemplate also adds the name of every FILE
	 * field here, so this list holds more than camera documents.
	 */
	public static List<String> getCameraFields(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).strCamera;
	}
	
	public static List<String> getScannerFields(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).strScanner;
	}

	public static List<String> getTemplateImages(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).strTemplateImages;
	}

	public static List<String> getBiometricFields(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).strBiometric;
	}

	public static List<String> getSignatureFields(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).strSignatureCapture;
	}
	public static LinkedHashMap<String,String> getPanelItems(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshPanelItems;
	}


	public static LinkedHashMap<String,String> getsetComboStaticData(String templateName)
	{
		return StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hshCOmboStaticData;
	}

	/**
	 * These four read the static DropdownValues maps directly, so they reflect the latest
	 * putDropDowns call that got past opening its file.
	 */
	public static LinkedHashMap<String, String> getDropdownValues(){
		return DropdownValues.Hsh_Dropdown;
	}
	public static LinkedHashMap<String, String> getDropdownCodes(){
		return DropdownValues.Hsh_DropdownCodes;
	}
	public static LinkedHashMap<String, String> getShowItems(){
		return DropdownValues.Hsh_ShowItems;
	}
	public static LinkedHashMap<String,String> getDropdown_ActivationCharges(){return DropdownValues.Hsh_Activation_charges;}
	/**
	 * Looks up the flat map; a name that was never parsed gives an empty string rather than null.
	 */
	public static String getPropertyField(String fieldName){
		FormStructure lstFormStructure;
		lstFormStructure = m_hashFormStructure.get(fieldName);
		if(lstFormStructure!=null){
		return lstFormStructure.strField_Label;
		}
		return  "";
	}
	public static String getPropertyField(String fieldName,String templateName){
		FormStructure lstFormStructure;
		// A missing field gives an empty string, but an unknown template throws
		// NullPointerException at the map lookup.
		lstFormStructure = StoreAllStructures.m_hsMutipleTemplateStructure.get(templateName).hashChildFormStructure.get(fieldName);
		if(lstFormStructure!=null){
			return lstFormStructure.strField_Label;
		}
		return  "";
	}

	// To read Customer index template file as per the name provided from shared pref 'IndexTemplateName' key
	public void putCustomerFormStructure() {
         
		// Two passes over one document: first each ChildDesign node becomes a
		// MultipleIndexTemplate keyed by its Designkey, then DocumentTemplateInfo and the plain
		// Property nodes feed the static collections. Any exception, such as a non-numeric
		// tabIndex, is caught at the bottom and stops all remaining parsing, but whatever was
		// already put stays.
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
			String strTemplateName = prefs.getString("IndexTemplateName", "Etisalat_F1.xml");
			// Only the text before the first '~' names the file; for example a stored value
			// 'Form1~x' reads Form1.xml, and with no '~' the whole value is used.
			String[] strtempFilename = strTemplateName.split("~");
			
			 
			FormStructure lstFormStructure;
			XMLParser parser = new XMLParser(m_context);
			String xml;
			// A template stored in the app's files wins; else the one that ships in the assets.
			if (m_context.getFileStreamPath(strtempFilename[0] + ".xml").exists()) {
			 // openFileInput reads from the app's private files directory, the same place
			 // getFileStreamPath checked.
			 FileInputStream fis = m_context.openFileInput(strtempFilename[0] + ".xml");
			xml = parser.Getxml1(fis);
			} else xml = parser.getXml(strtempFilename[0]);
			Document doc = parser.getDomElement(xml); // getting DOM element

			NodeList mainNodes = doc.getElementsByTagName("ChildDesign");
			int mainNodesLength = mainNodes.getLength();
			// looping through all 'ChildDesign' nodes; the n-th one reads the 'Property<n>' nodes
			for (int mainNodeCounter = 0; mainNodeCounter < mainNodesLength; mainNodeCounter++) {

				Element e = (Element) mainNodes.item(mainNodeCounter);
				// Designkey becomes the key in m_hsMutipleTemplateStructure; a later ChildDesign
				// with the same key replaces the earlier one.
				String strKey = e.getAttribute("Designkey"); 
				// Only seven of the template's collections are created here; the rest stay null,
				// so per-template getters such as getCameraFields return null for these entries.
				MultipleIndexTemplate step2Structure = new MultipleIndexTemplate();
				step2Structure.hashChildFormStructure = new LinkedHashMap<>();
				step2Structure.hshChildtabIndexFormStructure = new LinkedHashMap<>();
				step2Structure.hshChildFormFields = new LinkedHashMap<>();
				step2Structure.m_hshNameFormFields = new LinkedHashMap<>();
				step2Structure.hshFormFieldDataTypes = new LinkedHashMap<>();
				step2Structure.hshInjecFields=new LinkedHashMap<>();
				step2Structure.hshColList = new LinkedHashMap<>();
				
				// getElementsByTagName searches the whole document, not just this ChildDesign, so
				// the first ChildDesign reads every Property1 element wherever it sits; exact tag
				// matching keeps plain Property nodes out.
				NodeList nl = doc.getElementsByTagName("Property"+(mainNodeCounter+1));
				int length = nl.getLength();
				
		        for (int i = 0; i < length; i++) {
		        	
		        	Element current = (Element) nl.item(i);
		        	lstFormStructure = new FormStructure();
		        	lstFormStructure.strdata_type = parser.getValue(current, "xtype");

					if (lstFormStructure.strdata_type
							.equalsIgnoreCase("textfield")) {
						lstFormStructure.strField_Label = parser.getValue(
								current, "fieldLabel");
						lstFormStructure.strname = parser.getValue(current,
								"name");
						lstFormStructure.strreq = parser.getValue(current,
								"req");
						lstFormStructure.strreqmsg = parser.getValue(current,
								"req_message");
						lstFormStructure.stralpha = parser.getValue(current,
								"alphaProperty");
						lstFormStructure.stralphamsg = parser.getValue(current,
								"alphamessage");
						lstFormStructure.strmaxlength = parser.getValue(
								current, "maxlength");
						lstFormStructure.strmaxlengthmsg = parser.getValue(
								current, "maxlength_message");
						lstFormStructure.strminlength = parser.getValue(
								current, "minlength");
						lstFormStructure.strminlengthmsg = parser.getValue(
								current, "minlength_message");
						lstFormStructure.strtabindex = parser.getValue(current,
								"tabIndex");
						// parseInt throws on a missing or non-numeric tabIndex, which ends the
						// whole parse in the outer catch before this ChildDesign's template is
						// stored.
						step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
					} else if (lstFormStructure.strdata_type
							.equalsIgnoreCase("datefield")) {
						lstFormStructure.strField_Label = parser.getValue(
								current, "fieldLabel");
						lstFormStructure.strname = parser.getValue(current,
								"name");
						lstFormStructure.strtabindex = parser.getValue(current,
								"tabIndex");
						lstFormStructure.strdateFormat = parser.getValue(
								current, "format");
						lstFormStructure.strreq = parser.getValue(current,
								"req");
						lstFormStructure.strreqmsg = parser.getValue(current,
								"req_message");
						step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
					} else if (lstFormStructure.strdata_type
							.equalsIgnoreCase("combo")) {
						lstFormStructure.strField_Label = parser.getValue(
								current, "fieldLabel");
						lstFormStructure.strname = parser.getValue(current,
								"name");
						lstFormStructure.strtabindex = parser.getValue(current,
								"tabIndex");
						lstFormStructure.strCombo = parser.getValue(
								current, "ComboValues");
						lstFormStructure.strreq = parser.getValue(current,
								"req");
						lstFormStructure.strreqmsg = parser.getValue(current,
								"req_message");
						step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
					} 
					
					else if (lstFormStructure.strdata_type
							.equalsIgnoreCase("custgrid")) {
						
						// allowableRecords replaces the template's default empty string only when
						// non-empty.
						String strnumofRecords = parser.getValue(current, "allowableRecords");
						if (strnumofRecords != null && !strnumofRecords.equalsIgnoreCase("")) {
							step2Structure.strallowableRecords = strnumofRecords;
						}
						
						String strInjectFields = parser.getValue(current, "InjectFields");
						if (strInjectFields != null && !strInjectFields.equalsIgnoreCase("")) {
							// InjectFields is 'key~value' pairs joined by '|', so 'a~b|c~d' yields
							// {a=b, c=d}; a pair without '~' throws ArrayIndexOutOfBoundsException
							// and ends the parse.
							String[] strInjectFieldsSplit = strInjectFields.split("\\|");

							
							for (String strrTemp : strInjectFieldsSplit) {
								
								String[] str = strrTemp.split("~");
								String strKey1 = str[0];
								String strValue1 = str[1];
								
								step2Structure.hshInjecFields.put(strKey1, strValue1);
							}
							
						}
						
							String strGridColList = parser.getValue(current, "CustgridColList");
						if (strGridColList != null && !strGridColList.equalsIgnoreCase("")) {
							// CustgridColList uses the same 'key~value|...' layout as
							// InjectFields.
							String[] strGridColListSplit = strGridColList.split("\\|");

							for (String strrTemp : strGridColListSplit) {
								
								String[] str = strrTemp.split("~");
								String strKey1 = str[0];
								String strValue1 = str[1];
								
								step2Structure.hshColList.put(strKey1, strValue1);
							}
							
						}
						// grid settings only, not stored as a form field
						continue;
					} else {
						// other types (e.g. buttons) are not stored as form fields
						continue;
					}


		        	
					// Only textfield, datefield and combo nodes reach here; each is indexed by
					// name, by label and by type.
					step2Structure.hashChildFormStructure.put(
							lstFormStructure.strname, lstFormStructure);
					step2Structure.hshChildFormFields.put(
							lstFormStructure.strField_Label,
							lstFormStructure.strname);
					step2Structure.m_hshNameFormFields.put(lstFormStructure.strname, lstFormStructure.strField_Label);
					step2Structure.hshFormFieldDataTypes.put(
							lstFormStructure.strname,
							lstFormStructure.strdata_type);
		        }
     			 
				// if multiple index templates widget
				if (StoreAllStructures.m_hsMutipleTemplateStructure == null) {
					// Created on demand because the constructor sets this map to null.
					StoreAllStructures.m_hsMutipleTemplateStructure = new LinkedHashMap<>();
					StoreAllStructures.m_hsMutipleTemplateStructure.put(strKey, step2Structure);
				} else {
					StoreAllStructures.m_hsMutipleTemplateStructure.put(strKey, step2Structure);
				}
			}
			/* Read the Document Template Info */
			NodeList nlDocumentTemplateInfo = doc.getElementsByTagName("DocumentTemplateInfo");

			// Each node appends exactly six values, so when this list starts empty the n-th node's
			// values begin at index 6n.
			int nlDocumentTemplateInfoLen = nlDocumentTemplateInfo.getLength();
			for (int i = 0; i < nlDocumentTemplateInfoLen; i++) {
				Element current = (Element) nlDocumentTemplateInfo.item(i);

				// Adding Property Name
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"property_name"));

				// Adding new template Name
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"index_template"));

				// Adding template Version
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"template_version"));
				
				// Adding template UUID
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"UUID"));

				// Adding template State if exist
				String strState = parser.getValue(current, "State");
				if (strState != null && !strState.equalsIgnoreCase("")) {
					m_DocumentTemplateInfo.add(strState);}
				else{
					m_DocumentTemplateInfo.add("");}
				
				
				// Adding template Liveface if exist
				String strLiveface = parser.getValue(current, "Liveface");
				if (strLiveface != null && !strLiveface.equalsIgnoreCase("")) {
					m_DocumentTemplateInfo.add(strLiveface);}
				else{
					m_DocumentTemplateInfo.add("2");}
				
			}
			
			//Fetching 'Property' nodes from the template file
			NodeList nl = doc.getElementsByTagName("Property");
			
			int length = nl.getLength();
			
			//Making Necessary entries into m_hashFormStructure
	        for (int i = 0; i < length; i++) {
	        	Element current = (Element) nl.item(i);
	        	lstFormStructure = new FormStructure();
	        	
	        	//Getting 'xtype' element
	        	lstFormStructure.strdata_type = parser.getValue(current, "xtype");
	        	
	        	//Reading all 'xtype' and storing in corresponding variables
	        	if(lstFormStructure.strdata_type.equalsIgnoreCase("textfield"))
	        	{
	        		lstFormStructure.strField_Label = parser.getValue(current, "fieldLabel");
	        		lstFormStructure.strname = parser.getValue(current, "name");
	        		lstFormStructure.strreq = parser.getValue(current, "req");
	        		lstFormStructure.strreqmsg = parser.getValue(current, "req_message");
	        		lstFormStructure.stralpha = parser.getValue(current, "alphaProperty");
	        		lstFormStructure.stralphamsg = parser.getValue(current, "alphamessage");
	        		lstFormStructure.strmaxlength = parser.getValue(current, "maxlength");
	        		lstFormStructure.strmaxlengthmsg = parser.getValue(current, "maxlength_message");
	        		lstFormStructure.strminlength = parser.getValue(current, "minlength");
	        		lstFormStructure.strminlengthmsg = parser.getValue(current, "minlength_message");
	        		lstFormStructure.strtabindex = parser.getValue(current, "tabIndex");
	        		// visible is read only in this pass, not in the ChildDesign pass above.
	        		lstFormStructure.strvisible = parser.getValue(current,"visible");
	        		// Unlike the ChildDesign pass, this writes into the static tab index map
	        		// shared across templates.
	        		m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
	        	}
	        	else if(lstFormStructure.strdata_type.equalsIgnoreCase("datefield"))
	        	{
	        		lstFormStructure.strField_Label = parser.getValue(current, "fieldLabel");
	        		lstFormStructure.strname = parser.getValue(current, "name");
	        		lstFormStructure.strtabindex = parser.getValue(current, "tabIndex");
	        		lstFormStructure.strdateFormat = parser.getValue(current, "format");
	        		lstFormStructure.strreq = parser.getValue(current, "req");
	        		lstFormStructure.strreqmsg = parser.getValue(current, "req_message");
	        		lstFormStructure.strvisible = parser.getValue(current,"visible");
	        		
	        		
	        		m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
	        	}
	        	else if (lstFormStructure.strdata_type.equalsIgnoreCase("checkboxfield"))
	        	{
	        		lstFormStructure.strField_Label = parser.getValue(current, "fieldLabel");
	        		lstFormStructure.strname = parser.getValue(current, "name");
	        		lstFormStructure.strtabindex = parser.getValue(current, "tabIndex");
	        		lstFormStructure.strreq = parser.getValue(current, "req");
	        		lstFormStructure.strreqmsg = parser.getValue(current, "req_message");
	        		lstFormStructure.strvisible = parser.getValue(current,"visible");
	        		
	        		
	        		
	        		m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
	        	}
	        	else if(lstFormStructure.strdata_type.equalsIgnoreCase("combo"))
	        	{
	        		lstFormStructure.strField_Label = parser.getValue(current, "fieldLabel");
	        		lstFormStructure.strname = parser.getValue(current, "name");
	        		lstFormStructure.strtabindex = parser.getValue(current, "tabIndex");	
	        		lstFormStructure.strCombo = parser.getValue(current, "ComboValues");
	        		String strComboValueFields = parser.getValue(current, "ComboValueFields");
	                if (strComboValueFields == null || !strComboValueFields.equalsIgnoreCase("")) {
	                	lstFormStructure.strComboValueFields = strComboValueFields;
	                }
	        		lstFormStructure.strreq = parser.getValue(current, "req");
	        		lstFormStructure.strreqmsg = parser.getValue(current, "req_message");
	        		lstFormStructure.strvisible = parser.getValue(current,"visible");
                    // ComboStaticValue is only stored on the field; nothing here parses it.
                    lstFormStructure.strComboStaticValue = parser.getValue(current,"ComboStaticValue");

					// The combo's label is recorded once per combo that has comboprop.
					String strPropertyItemList=parser.getValue(current, "comboprop");	
					if(!strPropertyItemList.equalsIgnoreCase("")){
					m_lstPropComboFields.add(lstFormStructure.strField_Label);
					// Every pair in this comboprop lands in the shared visible or hide map, so
					// pairs from all combos mix and a repeated key keeps the last value.
					putComboProps(strPropertyItemList, m_hshcomboVisibleItems, m_hshcomboHideItems);
					}
	               	String strActionItems= parser.getValue(current, "ActionItems");
	             if (strActionItems == null || !strActionItems.equalsIgnoreCase("")) 
	                {
	                	// Each '$'-separated entry names its own combo key, so one ActionItems
	                	// value can register actions for several combos.
	                	putActionItems(strActionItems, m_hshActionItems);
				      }
	        		
				        String strLoadToCombo = parser.getValue(current, "loadToCombo");
			             if (strLoadToCombo == null || !strLoadToCombo.equalsIgnoreCase("")) 
			               {
			            	 // Stored raw and keyed by this combo's name; the string is not split
			            	 // here.
			            	 m_hshLoadToCombo.put(lstFormStructure.strname, strLoadToCombo);
			             }
			             
					        String strStoreToLoad = parser.getValue(current, "storeToLoad");
				             if (strStoreToLoad == null || !strStoreToLoad.equalsIgnoreCase("")) 
				               {
				            	 // Pairs go into the one shared map, not into one tied to this
				            	 // combo.
				            	 putStoreToLoad(strStoreToLoad, m_hshStoreToLoad);
				             }
	        		m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
	        	
	        	}

	        	else if(lstFormStructure.strdata_type.equalsIgnoreCase("button"))
	        	{
	        		lstFormStructure.strField_Label = parser.getValue(current, "fieldLabel");
	        		lstFormStructure.strname = parser.getValue(current, "name");
	        	
	        		// This inner try covers only the button's own reads, so a failure here skips
	        		// the rest of this button and parsing goes on with the next node.
	        		try{
	        			String strInparams = parser.getValue(current, "Inparams");
	        			// A button with Inparams supplies the search rule id and inparams; one
	        			// without supplies the main rule id. For example buttons read in order A
	        			// (no Inparams, ruleId r1), B (Inparams p, ruleId r2), C (no Inparams,
	        			// ruleId r3) leave m_strRule_id = r1, m_strRejectRule_id = r2 and
	        			// m_strRejInParams = p, provided the ids were empty beforehand.
	        			if(!strInparams.equalsIgnoreCase("")){
	        				if(m_strRejectRule_id.equalsIgnoreCase("")){
	        					m_strRejectRule_id = parser.getValue(current, "ruleId");
	        				}
	        				
	        				m_strRejInParams = strInparams;
	        			}
	        			else{
	        				if(m_strRule_id.equalsIgnoreCase(""))
		        			{
			        			m_strRule_id = parser.getValue(current, "ruleId");
		        			}
	        			}	

			             
			             String strUUID = parser.getValue(current, "Uiid");
			             // An empty or null Uiid leaves the button out of m_hshButUiids.
			             if (strUUID == null || strUUID.equalsIgnoreCase("")) 
			               {
			               }
			             else {
			            	 m_hshButUiids.put(lstFormStructure.strname, strUUID);
			             }
	        		} 	catch (Exception  e) {
	        			e.printStackTrace();
	        		}
	        		
	        		// buttons are not stored as form fields
	        		continue;
	        		
	        	}
	        	else if(lstFormStructure.strdata_type.equalsIgnoreCase("camera"))
	            {	
	        		// docs is split on '~'; each piece goes to both the camera list and the
	        		// combined template image list, and empty pieces between separators are added
	        		// too, whereas putProductIndexTemplate skips them.
	        		String strDocuments= parser.getValue(current, "docs");	
	        		String[] strTemp = strDocuments.split("~");
	        		int len = strTemp.length;
					for (int i1 = 0; i1 < len; i1++) {
						
						m_strCamera.add(strTemp[i1]);
						m_strTemplateImages.add(strTemp[i1]);
					}
	        		continue;
	            }
	        	else if(lstFormStructure.strdata_type.equalsIgnoreCase("scanner"))
	            {
	        		String strDocuments= parser.getValue(current, "docs");	
	        		String[] strTemp = strDocuments.split("~");
					int len1 = strTemp.length;
	        		for (int i1 = 0; i1 < len1; i1++) {
						
	        			m_strScanner.add(strTemp[i1]);
	        			m_strTemplateImages.add(strTemp[i1]);
					}
	        		continue;
	            }
	        	else if(lstFormStructure.strdata_type.equalsIgnoreCase("bio"))
	            {
	            	 
	        		// finger values go only to the biometric list, not to the template image list.
	        		String strBiometric= parser.getValue(current, "finger");	
	        		String[] strTemp = strBiometric.split("~");
					int len2 = strTemp.length;
					for (int i1 = 0; i1 < len2; i1++) {
	        		
						m_strBiometric.add(strTemp[i1]);
					}
					continue;
	            }
	        	else if(lstFormStructure.strdata_type.equalsIgnoreCase("Signature"))
	            {
	        		// Signature nodes read a child named Signature here, while
	        		// putProductIndexTemplate reads docs for the same xtype; names go only to the
	        		// signature list.
	        		String strSignature= parser.getValue(current, "Signature");	
	        		String[] strTemp = strSignature.split("~");
	        		int len2 = strTemp.length;
	        		for (int i1 = 0; i1 < len2; i1++) {
						
	        			m_strSignatureCapture.add(strTemp[i1]);
					}
	        		continue;
	            }
	        	
	           
	            // textfield, datefield, checkboxfield and combo reach these puts, and so does any
	            // xtype matched by none of the branches, which still has its default empty name
	            // and label and is stored under an empty-string key.
	            m_hashFormStructure.put(lstFormStructure.strname, lstFormStructure);
				m_hshFormFields.put(lstFormStructure.strField_Label, lstFormStructure.strname);
				m_hshFormFieldDataTypes.put(lstFormStructure.strname, lstFormStructure.strdata_type);
	        }
		} catch (Exception  e) {
			e.printStackTrace();
		}
		
	}
	
	// comboprop format is "flag~key~value|...". Flag "true" goes to the visible
	// map and anything else goes to the hide map. For example,
	// "true~A~B|false~C~D" gives visible {A=B} and hide {C=D}.
	static void putComboProps(String strPropertyItemList, LinkedHashMap<String, String> hshVisible, LinkedHashMap<String, String> hshHide) {
		// A piece with fewer than three '~' parts throws ArrayIndexOutOfBoundsException, which
		// reaches the caller's catch and stops its parse; parts beyond the third are ignored, and
		// the flag is compared ignoring case.
		String[] strTemp = strPropertyItemList.split("\\|");
		for (int i = 0; i < strTemp.length; i++) {
			String[] str = strTemp[i].split("~");
			String strKey = str[1];
			String strValue = str[2];
			if (str[0].equalsIgnoreCase("true")) {
				hshVisible.put(strKey, strValue);
			} else {
				hshHide.put(strKey, strValue);
			}
		}
	}

	/**
	 * Parses ActionItems: entries separated by '$', each 'comboKey~action|action...', and each
	 * action 'type-property-value' with an optional fourth part for the id and fifth for editable.
	 * For example 'C1~show-visible-true|set-text-x-F2' maps C1 to two items, the second with strID
	 * F2 and an empty strEditable.
	 */
	static void putActionItems(String strActionItems, LinkedHashMap<String, ArrayList<ActionItems>> hshActionItems) {
		String[] strActionItemsTemp = strActionItems.split("\\$");
		for (int k = 0; k < strActionItemsTemp.length; k++) {
			String[] str = strActionItemsTemp[k].split("~");
			String strCOMBO = str[0];
			ArrayList<ActionItems> lstAction = new ArrayList<>();
			String strCOMBOSplit = str[1];
			// Splitting on '-' means no part of an action can itself contain a hyphen.
			String[] strStrings = strCOMBOSplit.split("\\|");
			for (int l = 0; l < strStrings.length; l++) {
				String[] strParts = strStrings[l].split("-");
				ActionItems actionItems = new ActionItems();
				actionItems.strType = strParts[0];
				actionItems.strProperty = strParts[1];
				actionItems.strPropertyValue = strParts[2];
				// strID needs at least four parts, while strEditable is taken only when there are
				// exactly five, so an action with six or more parts keeps an empty strEditable.
				actionItems.strID = strParts.length >= 4 ? strParts[3] : "";
				actionItems.strEditable = strParts.length == 5 ? strParts[4] : "";
				lstAction.add(actionItems);
			}

			// A combo key seen again replaces its earlier list rather than extending it.
			hshActionItems.put(strCOMBO, lstAction);
		}
	}

	/**
	 * Parses 'key-value' pairs joined by '|', so 'A-B|C-D' adds {A=B, C=D}; a pair without '-'
	 * throws to the caller's catch, and text after a second hyphen is dropped.
	 */
	static void putStoreToLoad(String strStoreToLoad, LinkedHashMap<String, String> hshStoreToLoad) {
		String[] strStoreToLoadSplit = strStoreToLoad.split("\\|");
		for (String strrTemp : strStoreToLoadSplit) {

			String[] str = strrTemp.split("-");
			String strKey = str[0];
			String strValue = str[1];

			hshStoreToLoad.put(strKey, strValue);
		}
	}

	/**
	 * Reads '<name>_Products.xml' from app files only, where name is the ProductCatalogue
	 * preference up to its first '~', and adds DocumentTemplateInfo values and a flat product
	 * list. If the file is missing, openFileInput throws before anything is added.
	 */
	public void putProductCatalogueStructure() {
        
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
			String strItemCatagories = prefs.getString("ProductCatalogue", "Etisalat_F1.xml");
			String[] strtempFile = strItemCatagories.split("~");
			strItemCatagories = strtempFile[0];
			FileInputStream fis = m_context.openFileInput(strItemCatagories + "_Products" + ".xml");
			
			ProductCatalogue lstProductsStructure;
			XMLParser parser = new XMLParser(m_context);
			String xml = parser.Getxml1(fis);
			Document doc = parser.getDomElement(xml); // getting DOM element

			/* Read the Document Template Info */
			NodeList nlDocumentTemplateInfo = doc.getElementsByTagName("DocumentTemplateInfo");

			// These nodes add five values each, without the UUID that putCustomerFormStructure
			// includes, so the list's stride changes if both run.
			int nlDocumentTemplateInfoLen = nlDocumentTemplateInfo.getLength();
			for (int i = 0; i < nlDocumentTemplateInfoLen; i++) {
				Element current = (Element) nlDocumentTemplateInfo.item(i);
				
				// Adding Property Name
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"property_name"));
				
				// Adding new template Name
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"index_template"));
				
				// Adding template Version
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"template_version"));

				// Adding template State if exist
				String strState = parser.getValue(current, "State");
				if (strState != null && !strState.equalsIgnoreCase("")) {
					m_DocumentTemplateInfo.add(strState);}
				else{
					m_DocumentTemplateInfo.add("");}
				
				
				// Adding template Liveface if exist
				String strLiveface = parser.getValue(current, "Liveface");
				if (strLiveface != null && !strLiveface.equalsIgnoreCase("")) {
					m_DocumentTemplateInfo.add(strLiveface);}
				else{
					m_DocumentTemplateInfo.add("2");}
			}
			//Fetching data from the products file
			NodeList nlproducts = doc.getElementsByTagName("Products");
			
			int lengthproducts = nlproducts.getLength();
			
			//Making Necessary entries in m_hshProducts
	        for (int i = 0; i < lengthproducts; i++) {
	        	Element current = (Element) nlproducts.item(i);
	        	// ProductCatalogue is an inner class, so this instance method supplies the
	        	// enclosing TemplateManager it needs.
	        	lstProductsStructure = new ProductCatalogue();
	        					
	        				lstProductsStructure.strNodeId  = parser.getValue(current,"NodeID");
	        				lstProductsStructure.strProductID  = parser.getValue(current,"ProductID");
	        				lstProductsStructure.strProductType  = parser.getValue(current, "ProductType");
	        				lstProductsStructure.strProductURL  = parser.getValue(current, "ProductURL");
				            String strProductName = parser.getValue(current, "ProductName");
	        				
	        				// The entry is stored under its ProductName; a repeated name keeps the
	        				// last one read.
	        				m_hshProducts.put(strProductName, lstProductsStructure);
	        				
	        }
		} catch (Exception  e) {
			e.printStackTrace();
		}
		
	
		
		
	}
	
	/**
	 * Like putProductCatalogueStructure, but products are grouped under Catogory nodes and each
	 * product is written both to the flat m_hshProducts and to its category's map in
	 * m_hshCatagoryList; it also sets strProductName and strImage on each entry.
	 */
	public void putProductCatalogueStructure1() {
        
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
			String strItemCatagories = prefs.getString("ProductCatalogue", "Etisalat_F1.xml");
			String[] strtempFile = strItemCatagories.split("~");
			strItemCatagories = strtempFile[0];
			FileInputStream fis = m_context.openFileInput(strItemCatagories + "_Products" + ".xml");
			
			ProductCatalogue lstProductsStructure;
			XMLParser parser = new XMLParser(m_context);
			String xml = parser.Getxml1(fis);
			Document doc = parser.getDomElement(xml); // getting DOM element

			/* Read the Document Template Info */
			NodeList nlDocumentTemplateInfo = doc.getElementsByTagName("DocumentTemplateInfo");

			int nlDocumentTemplateInfoLen = nlDocumentTemplateInfo.getLength();
			for (int i = 0; i < nlDocumentTemplateInfoLen; i++) {
				Element current = (Element) nlDocumentTemplateInfo.item(i);
				
				// Adding Property Name
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"property_name"));
				
				// Adding new template Name
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"index_template"));
				
				// Adding template Version
				m_DocumentTemplateInfo.add(parser.getValue(current,
						"template_version"));

				// Adding template State if exist
				String strState = parser.getValue(current, "State");
				if (strState != null && !strState.equalsIgnoreCase("")) {
					m_DocumentTemplateInfo.add(strState);}
				else{
					m_DocumentTemplateInfo.add("");}
				
				
				// Adding template Liveface if exist
				String strLiveface = parser.getValue(current, "Liveface");
				if (strLiveface != null && !strLiveface.equalsIgnoreCase("")) {
					m_DocumentTemplateInfo.add(strLiveface);}
				else{
					m_DocumentTemplateInfo.add("2");}
			}
			//Fetching categories from the products file
			NodeList nlcategory = doc.getElementsByTagName("Catogory");
			
			int lengthcategory = nlcategory.getLength();
			
			//Making Necessary entries in m_hshProducts and m_hshCatagoryList
	        for (int i = 0; i < lengthcategory; i++) {
	        	Element currentcolcategory = (Element) nlcategory.item(i);
				String strCatogoryname = parser.getValue(currentcolcategory,
						"CatogoryName");

				// Called on the category element, getElementsByTagName finds only Products nested
				// inside that category.
				NodeList nlproducts = currentcolcategory
						.getElementsByTagName("Products");

				int lengthproducts = nlproducts.getLength();

				LinkedHashMap<String, ProductCatalogue> newMap = new LinkedHashMap<>();
	        	
		        for (int j = 0; j < lengthproducts; j++) {
		        	Element current = (Element) nlproducts.item(j);
		        	lstProductsStructure = new ProductCatalogue();
		        					
		        				lstProductsStructure.strNodeId  = parser.getValue(current,"NodeID");
		        				lstProductsStructure.strProductID  = parser.getValue(current,"ProductID");
		        				lstProductsStructure.strProductType  = parser.getValue(current, "ProductType");
		        				lstProductsStructure.strProductURL  = parser.getValue(current, "ProductURL");
		        				lstProductsStructure.strProductName  = parser.getValue(current, "ProductName");
		        				lstProductsStructure.strImage  = parser.getValue(current, "Image");
					            String strProductName = parser.getValue(current, "ProductName");
		        				
		        				// The flat map keeps one entry per name across all categories, so
		        				// a product listed in two categories points to the later one here
		        				// while each category map still holds its own.
		        				m_hshProducts.put(strProductName, lstProductsStructure);
		        				newMap.put(strProductName, lstProductsStructure);
		        	}
		        // A category name seen twice replaces the earlier category's map, although its
		        // products stay in m_hshProducts.
		        m_hshCatagoryList.put(strCatogoryname, newMap);

		       	}	
		} catch (Exception  e) {
			e.printStackTrace();
		}
		
	
		
		
	}
	
	// To read the index template file with the given name
		public static void putProductIndexTemplate(String strfName) {
	         
			// Builds one MultipleIndexTemplate for strfName from '<strfName>.xml' in app files and
			// also writes the same fields into the static flat maps, which keep entries from every
			// template parsed so far. The template is stored only after the whole loop, so any
			// exception, such as a missing file or a bad tabIndex, leaves no entry for the key
			// while the static maps keep what was added before the failure.
			try {
				 FileInputStream fis = m_context.openFileInput(strfName + ".xml");
				 
				FormStructure lstFormStructure;
				XMLParser parser = new XMLParser(m_context);
				String xml = parser.Getxml1(fis);
				Document doc = parser.getDomElement(xml); // getting DOM element


					// Every collection field except hshPanelItems gets an empty instance here, so
					// most per-template getters return empty collections for these entries.
					MultipleIndexTemplate step2Structure = new MultipleIndexTemplate();
					step2Structure.hashChildFormStructure = new LinkedHashMap<>();
					step2Structure.hshChildtabIndexFormStructure = new LinkedHashMap<>();
					step2Structure.hshChildFormFields = new LinkedHashMap<>();
					step2Structure.m_hshNameFormFields = new LinkedHashMap<>();
					step2Structure.hshFormFieldDataTypes = new LinkedHashMap<>();
					step2Structure.strCamera = new ArrayList<>();
					step2Structure.strScanner = new ArrayList<>();
					step2Structure.strTemplateImages = new ArrayList<>();
					step2Structure.strBiometric = new ArrayList<>();
					step2Structure.strSignatureCapture = new ArrayList<>();
					step2Structure.hshInjecFields=new LinkedHashMap<>();
					step2Structure.hshColList = new LinkedHashMap<>();
					step2Structure.hshcomboVisibleItems = new LinkedHashMap<>();
					step2Structure.hshcomboHideItems = new LinkedHashMap<>();
					step2Structure.lstPropComboFields = new ArrayList<>();
					step2Structure.hshActionItems = new LinkedHashMap<>();
					step2Structure.hshButUiids = new LinkedHashMap<>();
					step2Structure.hshLoadToCombo = new LinkedHashMap<>();
					step2Structure.hshStoreToLoad = new LinkedHashMap<>();
					step2Structure.hshConnectionsData = new LinkedHashMap<>();
					step2Structure.hshCOmboStaticData=new LinkedHashMap<>();
					step2Structure.hshcomboMandatoryItems=new LinkedHashMap<>();
					step2Structure.hshcomboVisibleMandatoryItems=new LinkedHashMap<>();
					step2Structure.lstActionItemFields=new ArrayList<>();
					step2Structure.hshGroupNames = new LinkedHashMap<>();
					step2Structure.hshFieldsWith_GroupNames = new LinkedHashMap<>();

					NodeList nl = doc.getElementsByTagName("Property");
					int length = nl.getLength();
					
			        for (int j = 0; j < length; j++) {
			        	
			        	Element current = (Element) nl.item(j);
			        	lstFormStructure = new FormStructure();
			        	lstFormStructure.strdata_type = parser.getValue(current, "xtype");

						// TF and numberfield share this branch and are stored with their own xtype
						// string.
						if (lstFormStructure.strdata_type
								.equalsIgnoreCase("TF")||(lstFormStructure.strdata_type.equalsIgnoreCase("numberfield"))) {
							

							lstFormStructure.strField_Label = parser.getValue(
									current, "fieldLabel");
							lstFormStructure.strname = parser.getValue(current,
									"name");
							lstFormStructure.strreq = parser.getValue(current,
									"req");
							lstFormStructure.strreqmsg = parser.getValue(current,
									"req_message");
							lstFormStructure.stralpha = parser.getValue(current,
									"alphaProperty");
							lstFormStructure.stralphamsg = parser.getValue(current,
									"alphamessage");
							lstFormStructure.strmaxlength = parser.getValue(
									current, "maxlength");
							lstFormStructure.strmaxlengthmsg = parser.getValue(
									current, "maxlength_message");
							lstFormStructure.strminlength = parser.getValue(
									current, "minlength");
							lstFormStructure.strminlengthmsg = parser.getValue(
									current, "minlength_message");
							// A field named ruleId carries the template's rule id in a ruleId
							// child, kept on the template rather than in the static m_strRule_id.
							if(lstFormStructure.strname.equalsIgnoreCase("ruleId")){
	        				step2Structure.strRule_id  = parser.getValue(current, "ruleId");
	        			}
							lstFormStructure.strtabindex = parser.getValue(current,
									"tabIndex");
	        				lstFormStructure.strvisible = parser.getValue(current,"visible");
	        				lstFormStructure.strEditable  = parser.getValue(current,"Editable");
	        				String strAutoFillFrom = parser.getValue(current,"GroupName");
	        				List<String> lstData;
				        	// Groups fields by GroupName: fields a then b with GroupName G give
				        	// hshGroupNames {G=[a, b]} and hshFieldsWith_GroupNames {a=G, b=G}. An
				        	// existing list is appended in place, so the put below changes the map
				        	// only for a new group.
				        	if(step2Structure.hshGroupNames.containsKey(strAutoFillFrom))
				        	{
				        		lstData = step2Structure.hshGroupNames.get(strAutoFillFrom);
				        		lstData.add(lstFormStructure.strname);
				        	}
				        	else
				        	{
				        		lstData = new ArrayList<>();
				        		lstData.add(lstFormStructure.strname);
				        	}
				        	step2Structure.hshFieldsWith_GroupNames.put(lstFormStructure.strname, strAutoFillFrom);
				        	step2Structure.hshGroupNames.put(strAutoFillFrom, lstData);
							// The tab index goes to both the static map shared across templates
							// and this template's own map, so tab indexes from different templates
							// can overwrite each other in the static one.
							m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
							step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
						} else if (lstFormStructure.strdata_type
								.equalsIgnoreCase("datefield")) {
							lstFormStructure.strField_Label = parser.getValue(
									current, "fieldLabel");
							lstFormStructure.strname = parser.getValue(current,
									"name");
							lstFormStructure.strtabindex = parser.getValue(current,
									"tabIndex");
							lstFormStructure.strdateFormat = parser.getValue(
									current, "format");
							lstFormStructure.strreq = parser.getValue(current,
									"req");
							lstFormStructure.strreqmsg = parser.getValue(current,
									"req_message");
	        				lstFormStructure.strvisible = parser.getValue(current,"visible");
	        				lstFormStructure.strEditable  = parser.getValue(current,"Editable");
	        				String strAutoFillFrom = parser.getValue(current,"GroupName");
	        				List<String> lstData;
				        	if(step2Structure.hshGroupNames.containsKey(strAutoFillFrom))
				        	{
				        		lstData = step2Structure.hshGroupNames.get(strAutoFillFrom);
				        		lstData.add(lstFormStructure.strname);
				        	}
				        	else
				        	{
				        		lstData = new ArrayList<>();
				        		lstData.add(lstFormStructure.strname);
				        	}
				        	step2Structure.hshFieldsWith_GroupNames.put(lstFormStructure.strname, strAutoFillFrom);
				        	step2Structure.hshGroupNames.put(strAutoFillFrom, lstData);
					    	m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
							step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
						}
	        			else if(lstFormStructure.strdata_type.equalsIgnoreCase("panel")||lstFormStructure.strdata_type.equalsIgnoreCase("label"))
	        			{
	        				lstFormStructure.strField_Label = parser.getValue(
									current, "fieldLabel");
							lstFormStructure.strname = parser.getValue(current,
									"name");
							lstFormStructure.strtabindex = parser.getValue(current,
									"tabIndex");
							lstFormStructure.strreq = parser.getValue(current,
									"req");
							lstFormStructure.strreqmsg = parser.getValue(current,
									"req_message");
	        				lstFormStructure.strvisible = parser.getValue(current,"visible");
							m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
							step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
	        			}
	        			else if (lstFormStructure.strdata_type
								.equalsIgnoreCase("checkboxfield"))
		        		{
		        			lstFormStructure.strField_Label = parser.getValue(
									current, "fieldLabel");
							lstFormStructure.strname = parser.getValue(current,
									"name");
							lstFormStructure.strtabindex = parser.getValue(current,
									"tabIndex");
							lstFormStructure.strreq = parser.getValue(current,
									"req");
							lstFormStructure.strreqmsg = parser.getValue(current,
									"req_message");
	        				lstFormStructure.strvisible = parser.getValue(current,"visible");
	        				lstFormStructure.strEditable  = parser.getValue(current,"Editable");
	        				String strAutoFillFrom = parser.getValue(current,"GroupName");
	        				List<String> lstData;
				        	if(step2Structure.hshGroupNames.containsKey(strAutoFillFrom))
				        	{
				        		lstData = step2Structure.hshGroupNames.get(strAutoFillFrom);
				        		lstData.add(lstFormStructure.strname);
				        	}
				        	else
				        	{
				        		lstData = new ArrayList<>();
				        		lstData.add(lstFormStructure.strname);
				        	}
				        	step2Structure.hshFieldsWith_GroupNames.put(lstFormStructure.strname, strAutoFillFrom);
				        	step2Structure.hshGroupNames.put(strAutoFillFrom, lstData);
							m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
							step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
		        		}
						else if (lstFormStructure.strdata_type
								.equalsIgnoreCase("combo")) {
							lstFormStructure.strField_Label = parser.getValue(
									current, "fieldLabel");
							lstFormStructure.strname = parser.getValue(current,
									"name");
							lstFormStructure.strtabindex = parser.getValue(current,
									"tabIndex");
							lstFormStructure.strCombo = parser.getValue(
									current, "ComboValues");
	        				String strComboValueFields = parser.getValue(current, "ComboValueFields");
	        		        if (strComboValueFields == null || !strComboValueFields.equalsIgnoreCase("")) {
	        		        	lstFormStructure.strComboValueFields = strComboValueFields;
	        		        }
							lstFormStructure.strreq = parser.getValue(current,
									"req");
							lstFormStructure.strreqmsg = parser.getValue(current,
									"req_message");
	        				lstFormStructure.strvisible = parser.getValue(current,"visible");
	        				lstFormStructure.strEditable  = parser.getValue(current,"Editable");
	        				String strAutoFillFrom = parser.getValue(current,"GroupName");
	        				List<String> lstData;
				        	if(step2Structure.hshGroupNames.containsKey(strAutoFillFrom))
				        	{
				        		lstData = step2Structure.hshGroupNames.get(strAutoFillFrom);
				        		lstData.add(lstFormStructure.strname);
				        	}
				        	else
				        	{
				        		lstData = new ArrayList<>();
				        		lstData.add(lstFormStructure.strname);
				        	}
				        	step2Structure.hshGroupNames.put(strAutoFillFrom, lstData);
				        	step2Structure.hshFieldsWith_GroupNames.put(lstFormStructure.strname, strAutoFillFrom);
				        	// comboprop, ActionItems, loadToCombo and storeToLoad are read as in
				        	// putCustomerFormStructure.
				        	String strPropertyItemList = parser.getValue(current, "comboprop");
				        	// Unlike the customer version these go into this template's own maps;
				        	// the combo's label is recorded once in lstPropComboFields.
				        	if (!strPropertyItemList.equalsIgnoreCase("")) {
				        		step2Structure.lstPropComboFields.add(lstFormStructure.strField_Label);
				        		putComboProps(strPropertyItemList, step2Structure.hshcomboVisibleItems, step2Structure.hshcomboHideItems);
				        	}
				        	String strActionItems = parser.getValue(current, "ActionItems");
				        	if (!strActionItems.equalsIgnoreCase("")) {
				        		putActionItems(strActionItems, step2Structure.hshActionItems);
				        	}
				        	String strLoadToCombo = parser.getValue(current, "loadToCombo");
				        	if (!strLoadToCombo.equalsIgnoreCase("")) {
				        		step2Structure.hshLoadToCombo.put(lstFormStructure.strname, strLoadToCombo);
				        	}
				        	String strStoreToLoad = parser.getValue(current, "storeToLoad");
				        	if (!strStoreToLoad.equalsIgnoreCase("")) {
				        		putStoreToLoad(strStoreToLoad, step2Structure.hshStoreToLoad);
				        	}
							m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
							step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
						} 
						else if (lstFormStructure.strdata_type
								.equalsIgnoreCase("button")) {
							lstFormStructure.strField_Label = parser.getValue(
									current, "fieldLabel");
							String strButName = parser.getValue(
									current, "name");
							lstFormStructure.strname = parser.getValue(current,
									"name");
							
		        		
							lstFormStructure.strname = strButName;
							
							// As in putCustomerFormStructure the rule ids land in the static
							// strings, so buttons across all templates compete for the first empty
							// slot; only Uiid and connections go into this template.
							try{
		        			String strInparams = parser.getValue(current, "Inparams");
		        			if(!strInparams.equalsIgnoreCase("")){
		        				if(m_strRejectRule_id.equalsIgnoreCase("")){
		        					m_strRejectRule_id = parser.getValue(current, "ruleId");
		        				}
		        				
		        				m_strRejInParams = strInparams;
		        			}
		        			else{
		        				if(m_strRule_id.equalsIgnoreCase(""))
			        			{
				        			m_strRule_id = parser.getValue(current, "ruleId");
			        			}
		        			}	
	        			
		        			String strUUID = parser.getValue(current, "Uiid");
				             if (strUUID == null || strUUID.equalsIgnoreCase("")) 
				               {
				               }
				             else {
				            	 step2Structure.hshButUiids.put(lstFormStructure.strname, strUUID);
				             }
				             
			        		
			        		// Only a button named Connect, in any letter case, carries
			        		// ConnectionItems: entries split on '$', each
			        		// 'parent|child-value~child-value'. For example 'P|c1-v1~c2-v2' stores
			        		// P -> {c1=v1, c2=v2}; a malformed entry throws into the inner catch,
			        		// keeping connections parsed before it.
			        		if(strButName.equalsIgnoreCase("Connect"))
				        		{
			        			String strConnectItemList = parser.getValue(current, "ConnectionItems");	
				        			String[] strTemp = strConnectItemList.split("\\$");
									for (String strrTemp : strTemp) {

										String[] str = strrTemp.split("\\|");

										String strParent = str[0];
										String strChild = str[1];

										LinkedHashMap<String, String> hshData = new LinkedHashMap<>();

										String[] strChildren = strChild.split("~");
										for (String strChildItem : strChildren) {
											String[] strChildParts = strChildItem
													.split("-");
											String strChildTemp = strChildParts[0];
											String strValueTemp = strChildParts[1];
											hshData.put(strChildTemp, strValueTemp);

										}
										step2Structure.hshConnectionsData.put(strParent, hshData);
									}
				        	}
								} 	catch (Exception  e) {
									e.printStackTrace();
								}
							// buttons are not stored as form fields
							continue;
						}
			        else if(lstFormStructure.strdata_type.equalsIgnoreCase("FILE"))
			        	{
			        		lstFormStructure.strField_Label = parser.getValue(
									current, "fieldLabel");
							lstFormStructure.strname = parser.getValue(current,
									"name");
							lstFormStructure.strreq = parser.getValue(current,
									"req");
							lstFormStructure.strreqmsg = parser.getValue(current,
									"req_message");
							lstFormStructure.stralpha = parser.getValue(current,
									"alphaProperty");
							lstFormStructure.stralphamsg = parser.getValue(current,
									"alphamessage");
							lstFormStructure.strmaxlength = parser.getValue(
									current, "maxlength");
							lstFormStructure.strmaxlengthmsg = parser.getValue(
									current, "maxlength_message");
							lstFormStructure.strminlength = parser.getValue(
									current, "minlength");
							lstFormStructure.strminlengthmsg = parser.getValue(
									current, "minlength_message");
							if(lstFormStructure.strname.equalsIgnoreCase("ruleId")){
	        				step2Structure.strRule_id  = parser.getValue(current, "ruleId");
	        			}
							lstFormStructure.strtabindex = parser.getValue(current,
									"tabIndex");
	        				lstFormStructure.strvisible = parser.getValue(current,"visible");
	        				lstFormStructure.strEditable  = parser.getValue(current,"Editable");
				        	m_hshtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
							step2Structure.hshChildtabIndexFormStructure.put(Integer.parseInt(lstFormStructure.strtabindex), lstFormStructure.strname);
				        	// A FILE field is stored as a form field and its name is also added to
				        	// the template's camera list, but not to strTemplateImages.
				        	step2Structure.strCamera.add(lstFormStructure.strname);
			        	
			        	}
						else if (lstFormStructure.strdata_type
								.equalsIgnoreCase("camera")) {
							String strDocuments = parser.getValue(
									current, "docs");
							String[] strTemp = strDocuments.split("~");
	        				 int len1 = strTemp.length;
							 for (int j1 = 0; j1 < len1; j1++) {
		        				 // Empty pieces, for example from 'a~~b', are skipped here.
		        				 if(!strTemp[j1].equalsIgnoreCase("")){
									step2Structure.strCamera.add(strTemp[j1]);
									step2Structure.strTemplateImages.add(strTemp[j1]);
		        				 }
							 }	
							 continue;
						} else if (lstFormStructure.strdata_type
								.equalsIgnoreCase("scanner")) {

							String strDocuments = parser.getValue(
									current, "docs");
							String[] strTemp = strDocuments.split("~");
	        				 int len2 = strTemp.length;
							 for (int j1 = 0; j1 < len2; j1++) {
		        				 if(!strTemp[j1].equalsIgnoreCase("")){
								step2Structure.strScanner.add(strTemp[j1]);
								step2Structure.strTemplateImages.add(strTemp[j1]);
		        				 }
							 }	
							 continue;
		        		} else if (lstFormStructure.strdata_type
								.equalsIgnoreCase("bio")) {

							String strBiometric = parser.getValue(current,
									"finger");
							String[] strTemp = strBiometric.split("~");
	        				 int len2 = strTemp.length;
							 for (int j1 = 0; j1 < len2; j1++) {
		        				 if(!strTemp[j1].equalsIgnoreCase("")){
								step2Structure.strBiometric.add(strTemp[j1]);
		        				 }
							 }	
							 continue;
		        		}else if (lstFormStructure.strdata_type
								.equalsIgnoreCase("Signature")) {

							// Signature names come from docs and are added to both the signature
							// list and strTemplateImages.
							String strSignature = parser.getValue(current,
									"docs");
							String[] strTemp = strSignature.split("~");
	        				 int len2 = strTemp.length;
							 for (int j1 = 0; j1 < len2; j1++) {
		        				 if(!strTemp[j1].equalsIgnoreCase("")){
								step2Structure.strSignatureCapture.add(strTemp[j1]);
								step2Structure.strTemplateImages.add(strTemp[j1]);
		        				 }
							 }	
							 continue;
		        		}

			            // Stored in the static flat maps and the template's maps alike; an xtype
			            // none of the branches matched arrives here with the default empty name
			            // and label.
			            m_hashFormStructure.put(lstFormStructure.strname, lstFormStructure);
						m_hshFormFields.put(lstFormStructure.strField_Label, lstFormStructure.strname);
						m_hshFormFieldDataTypes.put(lstFormStructure.strname, lstFormStructure.strdata_type);
						
						
						step2Structure.hashChildFormStructure.put(
								lstFormStructure.strname, lstFormStructure);
						step2Structure.hshChildFormFields.put(
								lstFormStructure.strField_Label,
								lstFormStructure.strname);
						step2Structure.m_hshNameFormFields.put(lstFormStructure.strname, lstFormStructure.strField_Label);
						step2Structure.hshFormFieldDataTypes.put(
								lstFormStructure.strname,
								lstFormStructure.strdata_type);
			        
			        }

				// if multiple index templates widget
				if (StoreAllStructures.m_hsMutipleTemplateStructure == null) {
					// The key is the file name passed in, so a second call for the same name
					// replaces the stored template.
					StoreAllStructures.m_hsMutipleTemplateStructure = new LinkedHashMap<>();
					StoreAllStructures.m_hsMutipleTemplateStructure.put(strfName, step2Structure);
				} else {
					StoreAllStructures.m_hsMutipleTemplateStructure.put(strfName, step2Structure);
				}
		} catch (Exception  e) {
			e.printStackTrace();
		}
		
		
		
	}

	/**
	 * Reads dropdown.xml from app files; the file is opened before the four DropdownValues maps
	 * are replaced, so a missing file keeps the old maps, while a failure after that leaves new
	 * maps holding only what was parsed before it.
	 */
	public static void putDropDowns(){
		try {
			FileInputStream fis = m_context.openFileInput("dropdown" + ".xml");

			XMLParser parser = new XMLParser(m_context);
			String xml = parser.Getxml1(fis);
			Document doc = parser.getDomElement(xml); // getting DOM element

			// The maps are static, so assigning them through this instance replaces the shared
			// DropdownValues tables; the instance itself is not kept.
			DropdownValues dropdownValues = new DropdownValues();
			dropdownValues.Hsh_Dropdown = new LinkedHashMap<String, String>();

			dropdownValues.Hsh_ShowItems = new LinkedHashMap<String, String>();

			dropdownValues.Hsh_DropdownCodes = new LinkedHashMap<String, String>();

			dropdownValues.Hsh_Activation_charges = new LinkedHashMap<String, String>();


			NodeList nl = doc.getElementsByTagName("Property");
				int length = nl.getLength();


				for (int j = 0; j < length; j++) {

					Element current = (Element) nl.item(j);

					// Each of the four values is 'key$value' pairs joined by '|'; a pair must
					// split into exactly two parts, so 'A$1|B|C$3$4' adds only A=1 and skips the
					// rest.
					String strDropdown = parser.getValue(current, "DropdownList");

					String[] strListDropdownArray = strDropdown.split("\\|");

					for(String strListDropdown:strListDropdownArray){

						String[] strDropdownArray = strListDropdown.split("\\$");


						if(strDropdownArray.length == 2){

							// Entries from all Property nodes share one map, so a key repeated in
							// a later node overwrites the earlier value.
							dropdownValues.Hsh_Dropdown.put(strDropdownArray[0],strDropdownArray[1]);

						}



					}

					String strShowItems = parser.getValue(current, "ShowValues");

					String[] strListShowItemArray = strShowItems.split("\\|");

					for(String strListShowItem:strListShowItemArray){

						String[] strShowItemArray = strListShowItem.split("\\$");


						if(strShowItemArray.length == 2){

							dropdownValues.Hsh_ShowItems.put(strShowItemArray[0],strShowItemArray[1]);

						}



					}

					String strDropdownCodes = parser.getValue(current, "DropdownCodes");

					String[] strListDropdownCodesArray = strDropdownCodes.split("\\|");

					for(String strListDropdownCodes:strListDropdownCodesArray){

						String[] strDropdownCodesArray = strListDropdownCodes.split("\\$");


						if(strDropdownCodesArray.length == 2){

							dropdownValues.Hsh_DropdownCodes.put(strDropdownCodesArray[0],strDropdownCodesArray[1]);

						}



					}

					String strDropdown_ActivationCharges = parser.getValue(current, "Dropdown_ActivationCharges");

					String[] strActivationCharges = strDropdown_ActivationCharges.split("\\|");

					for(String strListActcharges:strActivationCharges){

						String[] strActchargesArray = strListActcharges.split("\\$");


						if(strActchargesArray.length == 2){

							dropdownValues.Hsh_Activation_charges.put(strActchargesArray[0],strActchargesArray[1]);

						}



					}


				}



		} catch (Exception  e) {
			e.printStackTrace();
		}
	}
	/**
	 * One parsed field; every attribute starts as an empty string, so attributes a type's branch
	 * does not read, such as maxlength on a combo, stay empty rather than null.
	 */
	public static class FormStructure
	{
		public String strdata_type;
		public String strField_Label;
		public String strname;
		public String strtabindex;
		public String strminlength;
		public String strminlengthmsg;
		public String strmaxlength;
		public String strmaxlengthmsg;
		public String strreq;
		public String strreqmsg;
		public String stralpha;
		public String stralphamsg;
		public String strdateFormat;
		public String strCombo;
		public String strComboValueFields;
        public String strComboStaticValue;
		public String strvisible;
		public String strEditable;
		public FormStructure()
		{
			strdata_type = "";
			strField_Label = "";
			strname = "";
			strtabindex = "";
			strminlength = "";
			strminlengthmsg = "";
			strmaxlength = "";
			strmaxlengthmsg = "";
			strreq = "";
			strreqmsg = "";
			stralpha = "";
			stralphamsg = "";
			strdateFormat = "";
			strCombo = "";
			strComboValueFields = "";
            strComboStaticValue = "";
			strvisible = "";
			strEditable = "";
		}
	}
	
	
	 public class DocumentTemplateInfo
		{
			public String strProperty_Name;
			public String strTemplate_Name;
			public String strTemplate_Version;
			
			public DocumentTemplateInfo()
			{
				strProperty_Name = "";
				strTemplate_Name = "";
				strTemplate_Version = "";
			}
		}
	 
	 
	 /**
	  * Static maps replaced by each putDropDowns call, each keyed by the text before '$' in its
	  * source pairs.
	  */
	 public static class DropdownValues
		{
			public static LinkedHashMap<String, String> Hsh_Dropdown;
			public static LinkedHashMap<String, String> Hsh_ShowItems;
			public static LinkedHashMap<String, String> Hsh_DropdownCodes;
			public static  LinkedHashMap<String, String> Hsh_Activation_charges;

		}
	 
	/**
	 * One action parsed by putActionItems; parts absent from the source stay empty strings.
	 */
	public static class ActionItems
	{
		public String strType;
		public String strProperty;
		public String strPropertyValue;
		public String strID;
		public String strEditable;
		public ActionItems(){
			strType = "";
			strProperty = "";
			strPropertyValue = "";
			strID = "";
			strEditable = "";
		}
	}
	 
	 /**
	  * Non-static inner class, so creating one needs an enclosing TemplateManager instance, as the
	  * catalogue methods provide.
	  */
	 public class ProductCatalogue{
		 
		 public String strProductType;
		 public String strProductURL;
		 public String strProductID;
		 public String strNodeId;
		 public String strProductName;
		 public String strImage;
		 
		 public ProductCatalogue(){
			 strProductType = "";
			 strProductURL = "";
			 strProductID = "";
			 strNodeId = "";
			 strProductName = "";
			 strImage = "";
		 }
	 }
	 
	/**
	 * Everything parsed for one template key. putProductIndexTemplate fills most of it, while
	 * entries built from ChildDesign nodes have only their field, grid and injection maps, so the
	 * other getters return null for them.
	 */
	public static class MultipleIndexTemplate{

		public LinkedHashMap<String, FormStructure> hashChildFormStructure;
		public LinkedHashMap<Integer, String> hshChildtabIndexFormStructure;
		public LinkedHashMap<String, String> hshChildFormFields;
		public LinkedHashMap<String, String> m_hshNameFormFields;
		public LinkedHashMap<String, String> hshFormFieldDataTypes;
		public LinkedHashMap<String, String> hshInjecFields;
		public LinkedHashMap<String, String> hshColList;
		public LinkedHashMap<String, String> hshcomboVisibleItems;
		public LinkedHashMap<String, String> hshcomboHideItems;
		public LinkedHashMap<String, ArrayList<ActionItems>> hshActionItems;
		public LinkedHashMap<String, String> hshButUiids;
		public LinkedHashMap<String, String> hshLoadToCombo;
		public LinkedHashMap<String, String> hshStoreToLoad;
		public LinkedHashMap<String, String> hshPanelItems;
		public List<String> strCamera;
		public List<String> strScanner;
		public List<String> strTemplateImages;
		public List<String> strBiometric;
		public List<String> strSignatureCapture;
		public List<String> lstPropComboFields;
		public List<String> lstActionItemFields;
		/**
		 * Stays empty unless the template has a text or FILE field named ruleId.
		 */
		public String strRule_id = "";
		public String strUuid = "";
		public LinkedHashMap<String, LinkedHashMap<String, String>> hshConnectionsData;
		public LinkedHashMap<String, String> hshCOmboStaticData;
		public LinkedHashMap<String, String> hshcomboMandatoryItems;
		public LinkedHashMap<String, String> hshcomboVisibleMandatoryItems;
		public LinkedHashMap<String, List<String>> hshGroupNames;
		public LinkedHashMap<String, String> hshFieldsWith_GroupNames;
		/**
		 * Set only from a custgrid node with a non-empty allowableRecords.
		 */
		public String strallowableRecords = "";

		public MultipleIndexTemplate() {
			super();
		}
	}
	 
	}
