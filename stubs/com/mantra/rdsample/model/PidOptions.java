/*
 * Stand-in for the model of Mantra's RD-service sample app: the PidOptions request handed to an
 * RD service, serialised by simple-xml's Persister as <PidOptions ver=".."><Opts .../></PidOptions>.
 */
package com.mantra.rdsample.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PidOptions")
public class PidOptions {

    @Attribute(name = "ver", required = false)
    public String ver;

    @Element(name = "Opts", required = false)
    public Opts Opts;
}
