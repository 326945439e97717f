package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import java.util.LinkedHashMap;

/**
 * TemplateManager's cache of the parsed form templates (the typed twin of aadhaar.CacheHolder).
 */
public abstract class StoreAllStructures {
    public static LinkedHashMap<String, TemplateManager.MultipleIndexTemplate> m_hsMutipleTemplateStructure;
}
