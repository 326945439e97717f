/*
 * Stand-in for the model of Mantra's RD-service sample app: the Opts element of a PidOptions
 * request, written as attributes by simple-xml's Persister.
 */
package com.mantra.rdsample.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Opts")
public class Opts {

    @Attribute(name = "env", required = false)
    public String env;

    @Attribute(name = "fCount", required = false)
    public String fCount;

    @Attribute(name = "fType", required = false)
    public String fType;

    @Attribute(name = "format", required = false)
    public String format;

    @Attribute(name = "iCount", required = false)
    public String iCount;

    @Attribute(name = "iType", required = false)
    public String iType;

    @Attribute(name = "pCount", required = false)
    public String pCount;

    @Attribute(name = "pType", required = false)
    public String pType;

    @Attribute(name = "pidVer", required = false)
    public String pidVer;

    @Attribute(name = "posh", required = false)
    public String posh;

    @Attribute(name = "timeout", required = false)
    public String timeout;

    @Attribute(name = "wadh", required = false)
    public String wadh;
}
