/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Demo element of the Pid block (Pi, Pa, Pfa). Only the properties FormAuthXML reads.
 */
package com.Pelderex.authapi.appcode.pid;

/**
 * Holds the demographic part of a Pid: an optional language code and three optional nested records
 * for identity, address and full address, each with a match strategy. Every property is a plain
 * field with no checks, and unset values, including the boxed Integers, stay null.
 */
public class Demo {

    /** Matching strategy of Pi / Pa / Pfa: E = exact, P = partial. */
    public enum Ms { E, P }

    public enum Gender { M, F, T }

    private String lang;
    private Pi pi;
    private Pa pa;
    private Pfa pfa;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Pi getPi() {
        return pi;
    }

    public void setPi(Pi pi) {
        this.pi = pi;
    }

    public Pa getPa() {
        return pa;
    }

    public void setPa(Pa pa) {
        this.pa = pa;
    }

    public Pfa getPfa() {
        return pfa;
    }

    public void setPfa(Pfa pfa) {
        this.pfa = pfa;
    }

    /** Personal identity. */
    public static class Pi {
        public Ms ms;
        public Integer mv;
        public String name;
        public String lname;
        public Integer lmv;
        public Gender gender;
        public String dob;
        public String dobt;
        public Integer age;
        public String phone;
        public String email;

        public Ms getMs() { return ms; }
        public Integer getMv() { return mv; }
        public String getName() { return name; }
        public String getLname() { return lname; }
        public Integer getLmv() { return lmv; }
        public Gender getGender() { return gender; }
        public String getDob() { return dob; }
        public String getDobt() { return dobt; }
        public Integer getAge() { return age; }
        public String getPhone() { return phone; }
        public String getEmail() { return email; }
    }

    /** Personal address. */
    public static class Pa {
        public Ms ms;
        public String co, house, street, lm, vtc, subdist, dist, state, pc, po;

        public Ms getMs() { return ms; }
        public String getCo() { return co; }
        public String getHouse() { return house; }
        public String getStreet() { return street; }
        public String getLm() { return lm; }
        public String getVtc() { return vtc; }
        public String getSubdist() { return subdist; }
        public String getDist() { return dist; }
        public String getState() { return state; }
        public String getPc() { return pc; }
        public String getPo() { return po; }
    }

    /** Personal full address. */
    public static class Pfa {
        public Ms ms;
        public Integer mv;
        public String av;
        public String lav;
        public Integer lmv;

        public Ms getMs() { return ms; }
        public Integer getMv() { return mv; }
        public String getAv() { return av; }
        public String getLav() { return lav; }
        public Integer getLmv() { return lmv; }
    }
}
