package aadhaar;

import android.content.Context;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is used for Loading the xml form data into maps and lists
 */
public class FormConfigLoader {
    private static LinkedHashMap fieldInfos;
    private static LinkedHashMap tabIndexNames;
    private static LinkedHashMap labelToName;
    private static LinkedHashMap nameToType;
    private static LinkedHashMap tabOrderCache;

    private static List cameraFiles;
    private static List scannerFiles;
    private static List allFiles;
    private static List bioFingers;
    private static List signatureFiles;
    private static List fileFields;

    private static LinkedHashMap sectionMap;
    private static LinkedHashMap fieldTypeMap;
    private static List specialFields;
    private static LinkedHashMap defaultValues;
    private static LinkedHashMap uiidMap;
    private static LinkedHashMap valueMap;
    private static LinkedHashMap fieldDefaults;
    static String firstRuleId = "";
    static String secondRuleId = "";
    static String inParams = "";
    private static LinkedHashMap connections;

    static Context context;

    /**
     * This is used for FormConfigLoader Constructor
     *
     * @param argContext -- context used for reading the xml files
     */
    public FormConfigLoader(Context argContext) {
        fieldInfos = new LinkedHashMap();

        tabIndexNames = new LinkedHashMap();
        labelToName = new LinkedHashMap();
        nameToType = new LinkedHashMap();
        tabOrderCache = new LinkedHashMap();
        cameraFiles = new ArrayList();
        scannerFiles = new ArrayList();
        allFiles = new ArrayList();
        bioFingers = new ArrayList();
        signatureFiles = new ArrayList();
        fileFields = new ArrayList();

        sectionMap = new LinkedHashMap();
        fieldTypeMap = new LinkedHashMap();
        defaultValues = new LinkedHashMap();
        specialFields = new ArrayList();
        uiidMap = new LinkedHashMap();
        valueMap = new LinkedHashMap();
        fieldDefaults = new LinkedHashMap();
        connections = new LinkedHashMap();

        context = argContext;

        CacheHolder.cache = null;
    }

    /**
     * This is used for loading the dropdown xml data into the dropdown maps
     */
    public static void loadDropdownConfig() {
        try {
            DropdownConfig dropdown = new DropdownConfig();
            dropdown.dropdownList = new LinkedHashMap();
            dropdown.showValues = new LinkedHashMap();
            dropdown.dropdownCodes = new LinkedHashMap();
            dropdown.activationCharges = new LinkedHashMap();
            FileInputStream fis = context.openFileInput("dropdown.xml");
            // Getting the file input stream using Context object

            XmlParser xmlHelper = new XmlParser(context);

            String responseText = xmlHelper.readStream(fis);

            Document doc = xmlHelper.parseDocument(responseText);

            NodeList nodeList = doc.getElementsByTagName("Property");
            int nCount = nodeList.getLength();

            for (int i = 0; i < nCount; i++) {
                Element eElement = (Element) nodeList.item(i);
                String[] temp = xmlHelper.getElementText(eElement, "DropdownList").split("\\|");
                String t[];
                for (String value : temp) {
                    t = value.split("\\$");
                    if (t.length == 2)
                        dropdown.dropdownList.put(t[0], t[1]);
                }

                temp = xmlHelper.getElementText(eElement, "ShowValues").split("\\|");
                for (String value : temp) {
                    t = value.split("\\$");
                    if (t.length == 2)
                        dropdown.showValues.put(t[0], t[1]);
                }

                temp = xmlHelper.getElementText(eElement, "DropdownCodes").split("\\|");
                for (String value : temp) {
                    t = value.split("\\$");
                    if (t.length == 2)
                        dropdown.dropdownCodes.put(t[0], t[1]);
                }

                temp = xmlHelper.getElementText(eElement, "Dropdown_ActivationCharges").split("\\|");
                for (String value : temp) {
                    t = value.split("\\$");
                    if (t.length == 2)
                        dropdown.activationCharges.put(t[0], t[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for Loading the data from xml file
     *
     * @param formName -- xml file name
     */
    public static void loadFormConfig(String formName) {
        firstRuleId = "";
        secondRuleId = "";
        inParams = "";
        try {
            FileInputStream fis = context.openFileInput(formName + ".xml");
            XmlParser xmlHelper = new XmlParser(context);

            String responseText = xmlHelper.readStream(fis);

            Document doc = xmlHelper.parseDocument(responseText);

            FormConfig config = new FormConfig();
            config.fields = new LinkedHashMap();
            config.tabIndexNames = new LinkedHashMap();
            config.labelToName = new LinkedHashMap();
            config.nameToLabel = new LinkedHashMap();
            config.nameToType = new LinkedHashMap();
            config.cameraFiles = new ArrayList();
            config.scannerFiles = new ArrayList();
            config.allDocuments = new ArrayList();
            config.bioFingers = new ArrayList();
            config.signatureFiles = new ArrayList();
            config.auxiliaryMap = new LinkedHashMap();
            config.secondaryMap = new LinkedHashMap();
            config.sectionMap = new LinkedHashMap();
            config.specialFieldSet = new LinkedHashMap();

            config.specialFieldList = new ArrayList();
            config.defaultValues = new LinkedHashMap();
            config.uiidMap = new LinkedHashMap();
            config.fieldValueMap = new LinkedHashMap();
            config.fieldDefaultMap = new LinkedHashMap();

            config.connections = new LinkedHashMap();
            config.sectionHolderMap = new LinkedHashMap();
            config.fieldOptions = new LinkedHashMap();
            config.fieldHints = new LinkedHashMap();
            config.sectionList = new ArrayList();
            config.groupMembers = new LinkedHashMap();
            config.fieldGroups = new LinkedHashMap();
            config.alternateFields = new LinkedHashMap();

            NodeList nodeList = doc.getElementsByTagName("Property");
            int nCount = nodeList.getLength();

            for (int i = 0; i < nCount; i++) {
                Element eElement = (Element) nodeList.item(i);
                FieldInfo field = new FieldInfo();

                field.xtype = xmlHelper.getElementText(eElement, "xtype");
                if (field.xtype.equalsIgnoreCase("TF") || field.xtype.equalsIgnoreCase("numberfield")) { //Text Field
                    field.fieldLabel = xmlHelper.getElementText(eElement, "fieldLabel");
                    field.name = xmlHelper.getElementText(eElement, "name");
                    field.required = xmlHelper.getElementText(eElement, "req");
                    field.requiredMessage = xmlHelper.getElementText(eElement, "req_message");
                    field.alphaProperty = xmlHelper.getElementText(eElement, "alphaProperty");
                    field.alphaMessage = xmlHelper.getElementText(eElement, "alphamessage");
                    field.maxLength = xmlHelper.getElementText(eElement, "maxlength");
                    field.maxLengthMessage = xmlHelper.getElementText(eElement, "maxlength_message");
                    field.minLength = xmlHelper.getElementText(eElement, "minlength");
                    field.minLengthMessage = xmlHelper.getElementText(eElement, "minlength_message");
                    if (field.name.equalsIgnoreCase("ruleId")) {
                        config.ruleId = xmlHelper.getElementText(eElement, "ruleId");
                    }
                    field.tabIndex = xmlHelper.getElementText(eElement, "tabIndex");
                    field.visible = xmlHelper.getElementText(eElement, "visible");
                    field.editable = xmlHelper.getElementText(eElement, "Editable");

                    String group = xmlHelper.getElementText(eElement, "GroupName");

                    List names;
                    if (config.groupMembers.containsKey(group)) {
                        names = (List) config.groupMembers.get(group);
                        names.add(field.name);
                    } else {
                        names = new ArrayList();
                        names.add(field.name);
                    }
                    config.groupMembers.put(group, names);
                    config.fieldGroups.put(field.name, group);
                    tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                    config.tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                } else if (field.xtype.equalsIgnoreCase("datefield")) {//Date Field
                    field.fieldLabel = xmlHelper.getElementText(eElement, "fieldLabel");
                    field.name = xmlHelper.getElementText(eElement, "name");
                    field.tabIndex = xmlHelper.getElementText(eElement, "tabIndex");
                    field.format = xmlHelper.getElementText(eElement, "format");
                    field.required = xmlHelper.getElementText(eElement, "req");
                    field.requiredMessage = xmlHelper.getElementText(eElement, "req_message");
                    field.visible = xmlHelper.getElementText(eElement, "visible");
                    field.editable = xmlHelper.getElementText(eElement, "Editable");

                    String group = xmlHelper.getElementText(eElement, "GroupName");
                    List names;
                    if (config.groupMembers.containsKey(group)) {
                        names = (List) config.groupMembers.get(group);
                        names.add(field.name);
                    } else {
                        names = new ArrayList();
                        names.add(field.name);
                    }
                    config.groupMembers.put(group, names);
                    config.fieldGroups.put(field.name, group);
                    tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                    config.tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                } else if (field.xtype.equalsIgnoreCase("panel") || field.xtype.equalsIgnoreCase("label")) {//Panel
                    field.fieldLabel = xmlHelper.getElementText(eElement, "fieldLabel");
                    field.name = xmlHelper.getElementText(eElement, "name");
                    field.tabIndex = xmlHelper.getElementText(eElement, "tabIndex");
                    field.required = xmlHelper.getElementText(eElement, "req");
                    field.requiredMessage = xmlHelper.getElementText(eElement, "req_message");
                    field.visible = xmlHelper.getElementText(eElement, "visible");

                    tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                    config.tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                } else if (field.xtype.equalsIgnoreCase("checkboxfield")) {
                    field.fieldLabel = xmlHelper.getElementText(eElement, "fieldLabel");
                    field.name = xmlHelper.getElementText(eElement, "name");
                    field.tabIndex = xmlHelper.getElementText(eElement, "tabIndex");
                    field.required = xmlHelper.getElementText(eElement, "req");
                    field.requiredMessage = xmlHelper.getElementText(eElement, "req_message");
                    field.visible = xmlHelper.getElementText(eElement, "visible");
                    field.editable = xmlHelper.getElementText(eElement, "Editable");
                    List names;
                    String group = xmlHelper.getElementText(eElement, "GroupName");

                    if (config.groupMembers.containsKey(group)) {
                        names = (List) config.groupMembers.get(group);
                        names.add(field.name);
                    } else {
                        names = new ArrayList();
                        names.add(field.name);
                    }
                    config.fieldGroups.put(field.name, group);
                    config.groupMembers.put(group, names);
                    tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                    config.tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                } else if (field.xtype.equalsIgnoreCase("combo")) {
                    field.fieldLabel = xmlHelper.getElementText(eElement, "fieldLabel");
                    field.name = xmlHelper.getElementText(eElement, "name");
                    field.tabIndex = xmlHelper.getElementText(eElement, "tabIndex");
                    field.comboValues = xmlHelper.getElementText(eElement, "ComboValues");
                    String temp = xmlHelper.getElementText(eElement, "ComboValueFields");
                    if (temp == null || !temp.equalsIgnoreCase(""))
                        field.comboValueFields = temp;
                    field.required = xmlHelper.getElementText(eElement, "req");
                    field.requiredMessage = xmlHelper.getElementText(eElement, "req_message");
                    field.visible = xmlHelper.getElementText(eElement, "visible");
                    field.editable = xmlHelper.getElementText(eElement, "Editable");
                    List names;
                    String group = xmlHelper.getElementText(eElement, "GroupName");

                    if (config.groupMembers.containsKey(group)) {
                        names = (List) config.groupMembers.get(group);
                        names.add(field.name);
                    } else {
                        names = new ArrayList();
                        names.add(field.name);
                    }

                    config.groupMembers.put(group, names);
                    config.fieldGroups.put(field.name, group);
                    tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                    config.tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                } else if (field.xtype.equalsIgnoreCase("button")) {
                    field.fieldLabel = xmlHelper.getElementText(eElement, "fieldLabel");
                    String v = xmlHelper.getElementText(eElement, "name");
                    xmlHelper.getElementText(eElement, "name");
                    field.name = v;

                    try {
                        String values = xmlHelper.getElementText(eElement, "Inparams");
                        if (values.equalsIgnoreCase("")) {
                            if (firstRuleId.equalsIgnoreCase(""))
                                firstRuleId = xmlHelper.getElementText(eElement, "ruleId");
                        } else {
                            if (secondRuleId.equalsIgnoreCase(""))
                                secondRuleId = xmlHelper.getElementText(eElement, "ruleId");

                            inParams = values;
                        }

                        String uiidVal = xmlHelper.getElementText(eElement, "Uiid");
                        if (uiidVal != null && !uiidVal.equalsIgnoreCase("")) {
                            config.uiidMap.put(field.name, uiidVal);
                        }

                        if (field.name.equalsIgnoreCase("Connect")) {
                            String[] connVals = xmlHelper.getElementText(eElement, "ConnectionItems").split("\\$");

                            LinkedHashMap items;
                            for (String cons : connVals) {
                                String sql = cons.split("\\|")[0];
                                items = new LinkedHashMap();

                                String tempData[] = cons.split("\\|")[1].split("~");
                                for (String temp : tempData) {
                                    String keys[] = temp.split("-");
                                    items.put(keys[0], keys[1]);
                                }
                                config.connections.put(sql, items);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // buttons are not added to the field maps
                    continue;
                } else if (field.xtype.equalsIgnoreCase("camera")) {
                    String[] temp = xmlHelper.getElementText(eElement, "docs").split("~");
                    for (String s : temp) {
                        if (!s.equalsIgnoreCase("")) {
                            config.cameraFiles.add(s);
                            config.allDocuments.add(s);
                        }
                    }
                    continue;
                } else if (field.xtype.equalsIgnoreCase("FILE")) {
                    field.fieldLabel = xmlHelper.getElementText(eElement, "fieldLabel");
                    field.name = xmlHelper.getElementText(eElement, "name");
                    field.required = xmlHelper.getElementText(eElement, "req");
                    field.requiredMessage = xmlHelper.getElementText(eElement, "req_message");
                    field.alphaProperty = xmlHelper.getElementText(eElement, "alphaProperty");
                    field.alphaMessage = xmlHelper.getElementText(eElement, "alphamessage");
                    field.maxLength = xmlHelper.getElementText(eElement, "maxlength");
                    field.maxLengthMessage = xmlHelper.getElementText(eElement, "maxlength_message");
                    field.minLength = xmlHelper.getElementText(eElement, "minlength");
                    field.minLengthMessage = xmlHelper.getElementText(eElement, "minlength_message");
                    if (field.name.equalsIgnoreCase("ruleId")) {
                        config.ruleId = xmlHelper.getElementText(eElement, "ruleId");
                    }
                    field.tabIndex = xmlHelper.getElementText(eElement, "tabIndex");
                    field.visible = xmlHelper.getElementText(eElement, "visible");
                    field.editable = xmlHelper.getElementText(eElement, "Editable");
                    tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                    config.tabIndexNames.put(Integer.parseInt(field.tabIndex), field.name);
                    config.cameraFiles.add(field.name);
                } else if (field.xtype.equalsIgnoreCase("scanner")) {
                    String[] temp = xmlHelper.getElementText(eElement, "docs").split("~");
                    for (String s : temp) {
                        if (!s.equalsIgnoreCase("")) {
                            config.scannerFiles.add(s);
                            config.allDocuments.add(s);
                        }
                    }
                    continue;
                } else if (field.xtype.equalsIgnoreCase("bio")) {
                    String[] temp = xmlHelper.getElementText(eElement, "finger").split("~");
                    for (String s : temp) {
                        if (!s.equalsIgnoreCase("")) {
                            config.bioFingers.add(s);
                        }
                    }
                    continue;
                } else if (field.xtype.equalsIgnoreCase("Signature")) {
                    String[] temp = xmlHelper.getElementText(eElement, "docs").split("~");
                    for (String s : temp) {
                        if (!s.equalsIgnoreCase("")) {
                            config.signatureFiles.add(s);
                            config.allDocuments.add(s);
                        }
                    }
                    continue;
                }

                fieldInfos.put(field.name, field);
                labelToName.put(field.fieldLabel, field.name);
                nameToType.put(field.name, field.xtype);
                config.fields.put(field.name, field);
                config.labelToName.put(field.fieldLabel, field.name);
                config.nameToLabel.put(field.name, field.fieldLabel);
                config.nameToType.put(field.name, field.xtype);
            }

            if (CacheHolder.cache == null) {
                CacheHolder.cache = new LinkedHashMap();
                CacheHolder.cache.put(formName, config);
            } else {
                CacheHolder.cache.put(formName, config);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for getting Field section list
     *
     * @param formName -- xml form name
     * @return List
     */
    public static List getSectionList(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).sectionList;
    }

    /**
     * This method is used for getting the Default Values Map
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getDefaultValues(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).defaultValues;
    }

    /**
     * This method is used for getting the bio fingers list
     *
     * @param formName - xml form name
     * @return List
     */
    public static List getBioFingers(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).bioFingers;
    }

    /**
     * This method is used for getting the Uiid Map
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getUiidMap(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).uiidMap;
    }

    /**
     * This method is used for getting the Camera files list
     *
     * @param formName - xml form name
     * @return List
     */
    public static List getCameraFiles(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).cameraFiles;
    }

    /**
     * This method is used for getting the Connect values map
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getConnections(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).connections;
    }

    /**
     * This method is used for getting DropdownConfig codes
     *
     * @return LinkedHashMap
     */
    public static LinkedHashMap getDropdownCodes() {
        return DropdownConfig.dropdownCodes;
    }

    /**
     * This method is used for getting the DropdownConfig list
     *
     * @return LinkedHashMap
     */
    public static LinkedHashMap getDropdownList() {
        return DropdownConfig.dropdownList;
    }

    /**
     * This method is used for getting Dropdown activation charges
     *
     * @return LinkedHashMap
     */
    public static LinkedHashMap getDropdownActivationCharges() {
        return DropdownConfig.activationCharges;
    }

    /**
     * This method is used for getting the map of field name to group name
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getFieldGroups(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).fieldGroups;
    }

    /**
     * This method is used for getting the Group members
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getGroupMembers(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).groupMembers;
    }

    /**
     * This method is used for getting the special field set
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getSpecialFieldSet(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).specialFieldSet;
    }

    /**
     * This method is used for getting the Field Values map
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getFieldValueMap(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).fieldValueMap;
    }

    /**
     * This method is used for getting the field options map
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getFieldOptions(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).fieldOptions;
    }

    /**
     * This method is used for getting the field Labels
     *
     * @param formName - xml form name
     * @return LinkedHashMap, or null when the form is not loaded
     */
    public static LinkedHashMap getFieldLabels(String formName) {
        FormConfig config = getFormConfig(formName);
        return config != null ? config.nameToLabel : null;
    }

    /**
     * This method is used for getting the alternate fields map
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getAlternateFields(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).alternateFields;
    }

    /**
     * This method is used for getting Special Field list
     *
     * @param formName - xml form name
     * @return List
     */
    public static List getSpecialFieldList(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).specialFieldList;
    }

    /**
     * This method is used for getting the field label
     *
     * @param name     -- field name
     * @param formName -- xml form name
     * @return field label
     */
    public static String getFieldLabel(String name, String formName) {
        FieldInfo field = (FieldInfo) ((FormConfig) CacheHolder.cache.get(formName)).fields.get(name);
        if (field != null)
            return field.fieldLabel;
        else
            return "";
    }

    /**
     * This method is used for getting ruleId
     *
     * @param formName -- xml form name
     * @return ruleId value
     */
    public static String getRuleId(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).ruleId;
    }

    /**
     * This method is used for getting the Scanner files list
     *
     * @param formName - xml form name
     * @return List
     */
    public static List getScannerFiles(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).scannerFiles;
    }

    /**
     * This method is used for getting the Show Values
     *
     * @return LinkedHashMap
     */
    public static LinkedHashMap getShowValues() {
        return DropdownConfig.showValues;
    }

    /**
     * This method is used for getting the Signature files list
     *
     * @param formName - xml form name
     * @return List
     */
    public static List getSignatureFiles(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).signatureFiles;
    }

    /**
     * This method is used for getting the Field Defaults
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getFieldDefaultMap(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).fieldDefaultMap;
    }

    /**
     * This method is used for getting the Form Config
     *
     * @param formName - xml form name
     * @return FormConfig Object, or null when nothing is loaded
     */
    public static FormConfig getFormConfig(String formName) {
        return CacheHolder.cache != null ? (FormConfig) CacheHolder.cache.get(formName) : null;
    }

    /**
     * This method is used for getting the Section map
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getSectionMap(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).sectionMap;
    }

    /**
     * This method is used for getting the field Hints map
     *
     * @param formName - xml form name
     * @return LinkedHashMap
     */
    public static LinkedHashMap getFieldHints(String formName) {
        return ((FormConfig) CacheHolder.cache.get(formName)).fieldHints;
    }

    public static class DropdownConfig {
        public static LinkedHashMap dropdownList;
        public static LinkedHashMap showValues;
        public static LinkedHashMap dropdownCodes;
        public static LinkedHashMap activationCharges;
    }

    public static class FieldInfo {
        public String xtype;
        public String fieldLabel;
        public String name;
        public String tabIndex;
        public String minLength;
        public String minLengthMessage;
        public String maxLength;
        public String maxLengthMessage;
        public String required;
        public String requiredMessage;
        public String alphaProperty;
        public String alphaMessage;
        public String format;
        public String comboValues;
        public String comboValueFields;
        public String value;
        public String visible;
        public String editable;

        public FieldInfo() {
            this.xtype = "";
            this.fieldLabel = "";
            this.name = "";
            this.tabIndex = "";
            this.minLength = "";
            this.minLengthMessage = "";
            this.maxLength = "";
            this.maxLengthMessage = "";
            this.required = "";
            this.requiredMessage = "";
            this.alphaProperty = "";
            this.alphaMessage = "";
            this.format = "";
            this.comboValues = "";
            this.comboValueFields = "";
            this.value = "";
            this.visible = "";
            this.editable = "";
        }
    }

    public static class FormConfig {
        public LinkedHashMap fields;        //map for FieldInfo Objects
        public LinkedHashMap tabIndexNames;        //map for TabIndex and field name
        public LinkedHashMap labelToName;        //map for field label and field name
        public LinkedHashMap nameToLabel;        //map for field name and field label
        public LinkedHashMap nameToType;        //map for field name and its type
        public List cameraFiles;        //List for camera file components
        public List scannerFiles;            //List for scanner file components
        public List allDocuments;
        public List bioFingers;            //List for bio finger components
        public List signatureFiles;        //List for signature file components
        public LinkedHashMap auxiliaryMap;
        public LinkedHashMap secondaryMap;
        public String formLabel;
        public String ruleId;
        public String formType;
        public LinkedHashMap sectionMap;
        public LinkedHashMap specialFieldSet;
        public List specialFieldList;
        public LinkedHashMap defaultValues;
        public LinkedHashMap uiidMap;            //Key: field name value: Uiid
        public LinkedHashMap fieldValueMap;
        public LinkedHashMap fieldDefaultMap;
        public LinkedHashMap connections;            //Key: connection item name value: its key-value map
        public LinkedHashMap alternateFields;
        public LinkedHashMap sectionHolderMap;
        public LinkedHashMap fieldOptions;
        public LinkedHashMap fieldHints;
        public List sectionList;
        public LinkedHashMap groupMembers;        //Key: group name value: list of field names
        public LinkedHashMap fieldGroups;        //Key: field name value: group name

        public FormConfig() {
            this.formLabel = "";
            this.ruleId = "";
            this.formType = "";
        }
    }
}
