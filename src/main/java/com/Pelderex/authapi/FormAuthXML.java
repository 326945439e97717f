/*
 * Builds the request objects for several identity calls (Auth, Bfd, Otp, Kyc) and their inner Pid
 * and Rbd blocks, turns each into indented XML text, and forms the matching endpoint URLs. The
 * builder methods fill model objects from device-collected data, from caller arguments and from
 * ConfigDetails, which each method reads through its own fresh instance. The generate…XML methods
 * walk those objects with the DOM API and serialize them through a new Transformer each time. A
 * typical auth flow builds a Pid with getPIDData and serializes it with generatePIDXML. The
 * encrypted Pid and session key then come back as an EncryptedDetails, which getSkeyData and
 * getData wrap; getMetaData is added, getAuthData combines the parts and generateAuthXML writes
 * the request. The class keeps no state between calls, and every method rethrows any failure as a
 * plain Exception carrying only the original message.
 */
package com.Pelderex.authapi;

import com.Pelderex.authapi.appcode.auth.Auth;
import com.Pelderex.authapi.appcode.auth.Uses;
import com.Pelderex.authapi.appcode.bfd.Bfd;
import com.Pelderex.authapi.appcode.bfd.BfdBio;
import com.Pelderex.authapi.appcode.bfd.BfdBios;
import com.Pelderex.authapi.appcode.bfd.Rbd;
import com.Pelderex.authapi.appcode.common.Data;
import com.Pelderex.authapi.appcode.common.DataType;
import com.Pelderex.authapi.appcode.common.LocationType;
import com.Pelderex.authapi.appcode.common.Meta;
import com.Pelderex.authapi.appcode.common.Skey;
import com.Pelderex.authapi.appcode.common.Tkn;
import com.Pelderex.authapi.appcode.data.DeviceCollectedAuthData;
import com.Pelderex.authapi.appcode.data.DeviceCollectedBfdData;
import com.Pelderex.authapi.appcode.kyc.Kyc;
import com.Pelderex.authapi.appcode.kyc.RaType;
import com.Pelderex.authapi.appcode.kyc.YesNoType;
import com.Pelderex.authapi.appcode.otp.Opts;
import com.Pelderex.authapi.appcode.otp.Otp;
import com.Pelderex.authapi.appcode.otp.OtpType;
import com.Pelderex.authapi.appcode.pid.Bios;
import com.Pelderex.authapi.appcode.pid.Demo;
import com.Pelderex.authapi.appcode.pid.Pid;
import com.Pelderex.authapi.appcode.piddata.Bio;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no fields, so one instance can serve any number of requests. Every value that is not
 * passed in comes from ConfigDetails or from the current clock.
 */
public class FormAuthXML {


    //Generate Pid XML data
    public Pid getPIDData(DeviceCollectedAuthData deviceCollectedAuthData, String date) throws Exception{
        // Returns a Pid whose ts is the caller's date string and whose Demo carries only the
        // device language; ver is not set here. Biometric entries are copied one for one in list
        // order, so a device list of two fingers gives two Bio entries in the same order.
        Pid pid = new Pid();
        try {
            // A null input raises the message below inside the try, and the catch rethrows it with
            // the same text.
            if(deviceCollectedAuthData != null){
                // Demo is always attached, even with a null language, so generatePIDXML always
                // writes a Demo element; lang is emitted only when it is non-empty.
                Demo demo = new Demo();
                demo.setLang(deviceCollectedAuthData.getLanguage());
                pid.setDemo(demo);
                pid.setTs(date);
                System.out.println("PID"+pid.getTs());
                // Bios stays null for a null or empty list, so generatePIDXML then writes no Bios
                // element at all rather than an empty one.
                if (deviceCollectedAuthData.getBiometrics() != null &&
                        deviceCollectedAuthData.getBiometrics().size() > 0) {
                    // The Bios holder has to exist before the loop, because each Bio is added
                    // through pid.getBios().getBio().
                    pid.setBios(new Bios());
                    for (DeviceCollectedAuthData.BiometricData biometricData : deviceCollectedAuthData.getBiometrics()) {
                        Bio bio = new Bio();
                        // Type, content and position are copied as given; generatePIDXML later
                        // calls name() on type and posh, so each needs a non-null value by then.
                        bio.setType(biometricData.getType());
                        bio.setValue(biometricData.getBiometricContent());
                        bio.setPosh(biometricData.getPosition());
                        pid.getBios().getBio().add(bio);
                    }
                }
            }else{
                throw new Exception("Provide any data to form Pid Data");
            }
            return pid;
        } catch (Exception e) {
            // The caught exception's type and cause are not kept; callers see a plain Exception
            // with the same message.
            throw new Exception(e.getMessage());
        }
    }

    //Generate Auth data from AUA info, PIDData, Tkn, Meta, Skey and Hmac
    public Auth getAuthData(String uid, Uses uses, Tkn tkn, Meta meta, Skey skey, Data data, String Hmac) throws Exception {
        // Each call reads ConfigDetails afresh for the terminal id and the aua, subaua and aualk
        // values, so configuration changes take effect on the next request.
        try {
            ConfigDetails configDetails = new ConfigDetails();
            // The stamp is 17 digits: four for the year, two each for month, day, 24-hour hour,
            // minute and second, then three for milliseconds. txn is therefore "UKC:" followed by
            // those digits, 21 characters in all, and two calls within the same millisecond get
            // the same txn.
            String ts = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
            Auth auth = new Auth();
            auth.setUid(uid);
            auth.setTid(configDetails.getTerminalID());
            auth.setAc(configDetails.getAua());
            auth.setSa(configDetails.getSubaua());
            auth.setLk(configDetails.getAualk());
            // The version is fixed at 1.6 regardless of input; getBfdData and generateOtpData use
            // the same value.
            auth.setVer("1.6");
            auth.setTxn("UKC:" + ts);
            // Null arguments are left unset. generateAuthXML, however, reads Uses, Meta, Skey and
            // Data without checks, so an Auth meant for serialization needs all four; only Tkn may
            // be absent there.
            if (uses != null) {
                auth.setUses(uses);
            }
            if (tkn != null) {
                auth.setTkn(tkn);
            }
            if (meta != null) {
                auth.setMeta(meta);
            }
            if (skey != null) {
                auth.setSkey(skey);
            }
            if (data != null) {
                auth.setData(data);
            }
            if (Hmac != null) {
                auth.setHmac(Hmac);
            }
            return auth;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Tkn data is not used; always null
    public Tkn getTknData() throws Exception{
        try {
            // Passing this null to getAuthData leaves Tkn unset, so generateAuthXML skips the Tkn
            // element entirely.
            return null;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate Skey Data from Session Key and Ci
    public Skey getSkeyData(EncryptedDetails encryptedDetails) throws Exception{
        try {
            // Copies ci and the session key value but leaves ki unset, so the serializers omit the
            // ki attribute for a Skey built here. A null encryptedDetails fails with
            // NullPointerException, which is rethrown as a plain Exception.
            Skey skey = new Skey();
            skey.setCi(encryptedDetails.getCi());
            skey.setValue(encryptedDetails.getSessionKey());
            return skey;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate Data from Encrypted Pid data
    public Data getData(EncryptedDetails encryptedDetails) throws Exception{
        try {
            Data data = new Data();
            // The type is fixed to X; the serializers write it as its enum name and place the
            // encrypted Pid string as the Data element's text.
            data.setType(DataType.X);
            data.setValue(encryptedDetails.getEncPidData());
            return data;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate Meta data
    public Meta getMetaData() throws Exception{
        try {
            // Every Meta field comes straight from ConfigDetails as read at call time; no value is
            // checked or defaulted.
            ConfigDetails configDetails = new ConfigDetails();
            Meta meta = new Meta();
            meta.setUdc(configDetails.getUdc());
            meta.setFdc(configDetails.getFdc());
            meta.setIdc(configDetails.getIdc());
            meta.setPip(configDetails.getPip());
            // Only the exact string "P" selects P. Every other value, including lowercase "p" or
            // an empty string, falls through to G. A null loctype throws from equals and is
            // rethrown.
            if(configDetails.getLoctype().equals(LocationType.P.name())){
                meta.setLot(LocationType.P);
            }else{
                meta.setLot(LocationType.G);
            }
            meta.setLov(configDetails.getLocvalue());
            return meta;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate Rbd data
    public Rbd getRbdData(DeviceCollectedBfdData deviceCollectedBfdData) throws Exception{
        try {
            // ver 1.0 is set even for a null input. In that case ts and Bios stay null, and
            // generatrRbdXML receives an Rbd with only ver.
            Rbd rbd = new Rbd();
            rbd.setVer("1.0");
            if (deviceCollectedBfdData != null) {
                // Builds a 19-character local timestamp: year, month and day joined by hyphens, a
                // literal T, then hours, minutes and seconds joined by colons. It has no
                // milliseconds and no zone offset, and the date and time halves come from two
                // separate Date instances.
                String datestamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                String timestamp = datestamp + "T";
                SimpleDateFormat sdate = new SimpleDateFormat("HH:mm:ss");
                timestamp += sdate.format(new Date());
                rbd.setTs(timestamp);
                if (deviceCollectedBfdData.getBiometrics() != null &&
                        deviceCollectedBfdData.getBiometrics().size() > 0) {
                    // As in getPIDData, the holder is created only for a non-empty list, so the
                    // serializer writes no Bios element otherwise.
                    rbd.setBios(new BfdBios());
                    for (DeviceCollectedBfdData.BiometricData biometricData : deviceCollectedBfdData.getBiometrics()) {
                        BfdBio bio = new BfdBio();
                        // na is 1 for every entry; nfiq, position and content are copied from the
                        // device data, and the order follows the device list.
                        bio.setNa(1);
                        bio.setNfiq(biometricData.getNfiq());
                        bio.setPos(biometricData.getPosition());
                        bio.setValue(biometricData.getBiometricContent());
                        rbd.getBios().getBio().add(bio);
                    }
                }
            }
            return rbd;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate Bfd data
    public Bfd getBfdData(String uid, Meta meta, Skey skey, Data data, String Hmac) throws Exception{
        try {
            // Fills the same header fields as getAuthData (terminal id, aua, subaua, aualk,
            // version 1.6 and a UKC: txn from the 17-digit clock string) but has no Uses or Tkn.
            ConfigDetails configDetails = new ConfigDetails();
            String ts = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
            Bfd bfd = new Bfd();
            bfd.setUid(uid);
            bfd.setTid(configDetails.getTerminalID());
            bfd.setAc(configDetails.getAua());
            bfd.setSa(configDetails.getSubaua());
            bfd.setLk(configDetails.getAualk());
            bfd.setVer("1.6");
            bfd.setTxn("UKC:" + ts);
            // Meta, Skey and Data are left null when absent, yet generateBfdXML dereferences all
            // three, so they are required for serialization.
            if (meta != null) {
                bfd.setMeta(meta);
            }
            if (skey != null) {
                bfd.setSkey(skey);
            }
            if (data != null) {
                bfd.setData(data);
            }
            if (Hmac != null) {
                bfd.setHmac(Hmac);
            }
            return bfd;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate Opts data
    public Opts getOptsData(String ch) throws Exception{
        try {
            // Wraps the channel string unchanged; generateOtpXML writes an Opts element only when
            // this ch is non-null and non-empty.
            Opts opts = new Opts();
            opts.setCh(ch);
            return opts;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate Otp data
    public Otp generateOtpData(String uid, Opts opts) throws Exception{
        try {
            // Header fields follow getAuthData: values from ConfigDetails, version 1.6, and a txn
            // of "UKC:" plus the 17-digit timestamp.
            ConfigDetails configDetails = new ConfigDetails();
            String ts = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
            Otp otp = new Otp();
            otp.setUid(uid);
            otp.setTid(configDetails.getTerminalID());
            otp.setAc(configDetails.getAua());
            otp.setSa(configDetails.getSubaua());
            otp.setLk(configDetails.getAualk());
            otp.setVer("1.6");
            otp.setTxn("UKC:" + ts);
            // opts is stored without a null check, but generateOtpXML calls otp.getOpts().getCh(),
            // so a null Opts fails there.
            otp.setOpts(opts);
            // The type is always A for objects built here, and generateOtpXML writes it by enum
            // name.
            otp.setType(OtpType.A);
            return otp;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate Kyc data
    public Kyc getKycData(String rad, RaType ra, String ts) throws Exception{
        try {
            // ver is 1.0, and rc and mec are both Y for every request. lr and de are not set, so
            // generateKycXML leaves those two attributes out. ts is the caller's string, not the
            // clock.
            Kyc kyc = new Kyc();
            kyc.setRad(rad);
            kyc.setVer("1.0");
            kyc.setTs(ts);
            kyc.setRa(ra);
            kyc.setRc(YesNoType.Y);
            kyc.setMec(YesNoType.Y);
            return kyc;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }


    //Generate XML from Auth Object
    public String generateAuthXML(Auth auth, boolean logEncrypt) throws Exception{
        // Builds an Auth root with header attributes, then child elements in this order: Uses,
        // optional Tkn, Meta, Skey, Data and Hmac. Any null required part surfaces as a rethrown
        // Exception.
        try {
            StringWriter sw = new StringWriter();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            // Marking the document standalone, together with the STANDALONE output key below,
            // makes the XML declaration carry standalone="yes".
            doc.setXmlStandalone(true);

            Element elmAuth = doc.createElement("Auth");
            doc.appendChild(elmAuth);
            Attr attrUid = doc.createAttribute("uid");
            // The document is built without namespace awareness, so xmlns is added as an ordinary
            // attribute. In the serialized text it still declares the default namespace, so a
            // parser reading the result places every child element in it.
            Attr attrXmlns = doc.createAttribute("xmlns");
            Attr attrTid = doc.createAttribute("tid");
            Attr attrAc = doc.createAttribute("ac");
            Attr attrSa = doc.createAttribute("sa");
            Attr attrVer = doc.createAttribute("ver");
            Attr attrTxn = doc.createAttribute("txn");
            Attr attrLk = doc.createAttribute("lk");

            // Each header value comes straight from the Auth object; filling them, normally
            // through getAuthData, is up to the caller.
            attrUid.setValue(auth.getUid());
            attrXmlns.setValue("http://www.uidai.gov.in/authentication/uid-auth-request/1.0");
            attrTid.setValue(auth.getTid());
            attrAc.setValue(auth.getAc());
            attrSa.setValue(auth.getSa());
            attrVer.setValue(auth.getVer());
            attrTxn.setValue(auth.getTxn());
            attrLk.setValue(auth.getLk());

            elmAuth.setAttributeNode(attrUid);
            elmAuth.setAttributeNode(attrXmlns);
            elmAuth.setAttributeNode(attrTid);
            elmAuth.setAttributeNode(attrAc);
            elmAuth.setAttributeNode(attrSa);
            elmAuth.setAttributeNode(attrVer);
            elmAuth.setAttributeNode(attrTxn);
            elmAuth.setAttributeNode(attrLk);

            Element elmUses = doc.createElement("Uses");
            Attr attrPi = doc.createAttribute("pi");
            Attr attrPa = doc.createAttribute("pa");
            Attr attrPfa = doc.createAttribute("pfa");
            Attr attrBio = doc.createAttribute("bio");
            Attr attrBt = doc.createAttribute("bt");
            Attr attrPin = doc.createAttribute("pin");
            Attr attrOtp = doc.createAttribute("otp");

            // pi, pa, pfa, bio, pin and otp each call value() on a Uses enum field, so each must
            // be non-null; bt is a plain string.
            attrPi.setValue(auth.getUses().getPi().value());
            attrPa.setValue(auth.getUses().getPa().value());
            attrPfa.setValue(auth.getUses().getPfa().value());
            attrBio.setValue(auth.getUses().getBio().value());
            // bt is optional. Its attribute object is always created, but it gets a value and is
            // attached only when bt is non-null and non-empty, so an empty bt produces no bt
            // attribute rather than bt="".
            if(auth.getUses().getBt() != null && !auth.getUses().getBt().isEmpty()) {
                attrBt.setValue(auth.getUses().getBt());
            }
            attrPin.setValue(auth.getUses().getPin().value());
            attrOtp.setValue(auth.getUses().getOtp().value());

            elmUses.setAttributeNode(attrPi);
            elmUses.setAttributeNode(attrPa);
            elmUses.setAttributeNode(attrPfa);
            elmUses.setAttributeNode(attrBio);
            if(auth.getUses().getBt() != null && !auth.getUses().getBt().isEmpty()) {
                elmUses.setAttributeNode(attrBt);
            }
            elmUses.setAttributeNode(attrPin);
            elmUses.setAttributeNode(attrOtp);

            elmAuth.appendChild(elmUses);

            // Tkn is written only when present. Its type and value attributes are each added only
            // when non-empty, so a Tkn with neither becomes an empty element.
            if(auth.getTkn() !=null) {
                Element elmTkn = doc.createElement("Tkn");
                Attr attrType = doc.createAttribute("type");
                Attr attrTknValue = doc.createAttribute("value");

                if(auth.getTkn().getType() != null && !auth.getTkn().getType().isEmpty()) {
                    attrType.setValue(auth.getTkn().getType());
                    elmTkn.setAttributeNode(attrType);
                }
                if(auth.getTkn().getValue() != null && !auth.getTkn().getValue().isEmpty()) {
                    attrTknValue.setValue(auth.getTkn().getValue());
                    elmTkn.setAttributeNode(attrTknValue);
                }
                elmAuth.appendChild(elmTkn);
            }

            // Meta follows Uses and any Tkn; the child order in the output is set by the order of
            // the appendChild calls.
            Element elmMeta = doc.createElement("Meta");
            Attr attrUdc = doc.createAttribute("udc");
            Attr attrFdc = doc.createAttribute("fdc");
            Attr attrIdc = doc.createAttribute("idc");
            Attr attrPip = doc.createAttribute("pip");
            Attr attrLot = doc.createAttribute("lot");
            Attr attrLov = doc.createAttribute("lov");

            // Every Meta attribute is written unconditionally, and lot uses the enum name, which
            // is P or G for objects from getMetaData.
            attrUdc.setValue(auth.getMeta().getUdc());
            attrFdc.setValue(auth.getMeta().getFdc());
            attrIdc.setValue(auth.getMeta().getIdc());
            attrPip.setValue(auth.getMeta().getPip());
            attrLot.setValue(auth.getMeta().getLot().name());
            attrLov.setValue(auth.getMeta().getLov());

            elmMeta.setAttributeNode(attrUdc);
            elmMeta.setAttributeNode(attrFdc);
            elmMeta.setAttributeNode(attrIdc);
            elmMeta.setAttributeNode(attrPip);
            elmMeta.setAttributeNode(attrLot);
            elmMeta.setAttributeNode(attrLov);

            elmAuth.appendChild(elmMeta);

            Element elmSkey = doc.createElement("Skey");
            Attr attrSkeyCi = doc.createAttribute("ci");
            // ci is always written; ki is added only when non-empty, and the session key value
            // becomes the element's text.
            attrSkeyCi.setValue(auth.getSkey().getCi());
            elmSkey.setAttributeNode(attrSkeyCi);

            if(auth.getSkey().getKi() != null && !auth.getSkey().getKi().isEmpty()) {
                Attr attrKi = doc.createAttribute("ki");
                attrKi.setValue(auth.getSkey().getKi());
                elmSkey.setAttributeNode(attrKi);
            }

            elmSkey.appendChild(doc.createTextNode(auth.getSkey().getValue()));
            elmAuth.appendChild(elmSkey);

            Element elmData = doc.createElement("Data");
            Attr attrType = doc.createAttribute("type");
            // The type attribute takes the enum name, and the encrypted Pid text follows as
            // content.
            attrType.setValue(auth.getData().getType().name());

            elmData.setAttributeNode(attrType);
            elmData.appendChild(doc.createTextNode(auth.getData().getValue()));
            elmAuth.appendChild(elmData);

            Element elmHmac = doc.createElement("Hmac");
            // Hmac becomes the element's text; like every text node here, the serializer escapes
            // any markup characters it contains.
            elmHmac.appendChild(doc.createTextNode(auth.getHmac()));
            elmAuth.appendChild(elmHmac);

            // A new Transformer is made per call. The indent-amount key is an Apache Xalan output
            // property honoured by the JDK's default transformer, and it gives two-space nesting
            // together with INDENT.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            // Because the output goes to a StringWriter, the encoding only names utf-8 in the XML
            // declaration. The returned String holds characters, and the bytes are decided by
            // whatever later writes it out.
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(sw);

            transformer.transform(source, result);

            String xmlString = sw.toString();

            new ConfigDetails();

            return xmlString;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    //Generate XML from Pid object
    public String generatePIDXML(Pid pid) throws Exception{
        // Serializes a Pid into a Pid root with ts and ver, then optional Demo, Bios and Pv blocks
        // in that order. Each block appears only when its object is non-null.
        try {
            StringWriter sw = new StringWriter();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            doc.setXmlStandalone(true);

            Element elmPid = doc.createElement("Pid");
            doc.appendChild(elmPid);
            Attr attrTs = doc.createAttribute("ts");
            Attr attrVer = doc.createAttribute("ver");

            attrTs.setValue(pid.getTs());
            attrVer.setValue(pid.getVer());

            elmPid.setAttributeNode(attrTs);
            elmPid.setAttributeNode(attrVer);

            // Demo is written whenever the object exists, even with no lang and no children, which
            // gives an empty Demo element.
            if(pid.getDemo() != null){
                Element elmDemo = doc.createElement("Demo");
                if(pid.getDemo().getLang() != null && !pid.getDemo().getLang().isEmpty()) {
                    Attr attrLang = doc.createAttribute("lang");
                    attrLang.setValue(pid.getDemo().getLang());
                    elmDemo.setAttributeNode(attrLang);
                }
                elmPid.appendChild(elmDemo);
                if(pid.getDemo().getPi() != null){
                    Element elmPi = doc.createElement("Pi");

                    // name, ms and mv are emitted as a group when name is non-empty. In that case
                    // getMs() must be non-null because name() is called on it; otherwise none of
                    // the three appears.
                    if(pid.getDemo().getPi().getName() != null && !pid.getDemo().getPi().getName().isEmpty()) {
                        Attr attrPiName = doc.createAttribute("name");
                        Attr attrPiMs = doc.createAttribute("ms");
                        Attr attrPiMv = doc.createAttribute("mv");
                        attrPiMs.setValue(pid.getDemo().getPi().getMs().name());
                        attrPiMv.setValue(String.valueOf(pid.getDemo().getPi().getMv()));
                        attrPiName.setValue(pid.getDemo().getPi().getName());
                        elmPi.setAttributeNode(attrPiMs);
                        elmPi.setAttributeNode(attrPiMv);
                        elmPi.setAttributeNode(attrPiName);
                    }
                    // lname and lmv likewise travel together, keyed only on lname being non-empty.
                    if(pid.getDemo().getPi().getLname() != null && !pid.getDemo().getPi().getLname().isEmpty()) {
                        Attr attrlName = doc.createAttribute("lname");
                        attrlName.setValue(pid.getDemo().getPi().getLname());
                        Attr attrlmv = doc.createAttribute("lmv");
                        attrlmv.setValue(String.valueOf(pid.getDemo().getPi().getLmv()));
                        elmPi.setAttributeNode(attrlName);
                        elmPi.setAttributeNode(attrlmv);
                    }
                    // gender and age are checked only for null; dob, dobt, phone and email also
                    // skip empty strings.
                    if(pid.getDemo().getPi().getGender() != null){
                        Attr attrGender = doc.createAttribute("gender");
                        attrGender.setValue(pid.getDemo().getPi().getGender().name());
                        elmPi.setAttributeNode(attrGender);
                    }
                    if(pid.getDemo().getPi().getDob() != null && !pid.getDemo().getPi().getDob().isEmpty()) {
                        Attr attrDob = doc.createAttribute("dob");
                        attrDob.setValue(pid.getDemo().getPi().getDob());
                        elmPi.setAttributeNode(attrDob);
                    }
                    if(pid.getDemo().getPi().getDobt() != null && !pid.getDemo().getPi().getDobt().isEmpty()) {
                        Attr attrDobt = doc.createAttribute("dobt");
                        attrDobt.setValue(pid.getDemo().getPi().getDobt());
                        elmPi.setAttributeNode(attrDobt);
                    }
                    if(pid.getDemo().getPi().getAge() != null){
                        Attr attrAge = doc.createAttribute("age");
                        attrAge.setValue(String.valueOf(pid.getDemo().getPi().getAge()));
                        elmPi.setAttributeNode(attrAge);
                    }
                    if(pid.getDemo().getPi().getPhone() != null && !pid.getDemo().getPi().getPhone().isEmpty()) {
                        Attr attrPhone = doc.createAttribute("phone");
                        attrPhone.setValue(pid.getDemo().getPi().getPhone());
                        elmPi.setAttributeNode(attrPhone);
                    }
                    if(pid.getDemo().getPi().getEmail() != null && !pid.getDemo().getPi().getEmail().isEmpty()) {
                        Attr attrEmail = doc.createAttribute("email");
                        attrEmail.setValue(pid.getDemo().getPi().getEmail());
                        elmPi.setAttributeNode(attrEmail);
                    }
                    // Pi is attached even when no attribute was set, which yields an empty Pi
                    // element.
                    elmDemo.appendChild(elmPi);
                }
                if(pid.getDemo().getPa() != null){
                    Element elmPa = doc.createElement("Pa");
                    // ms is written unconditionally for Pa, so an address block needs a non-null
                    // ms. Every address part after it is optional and is skipped when null or
                    // empty.
                    Attr attrPaMs = doc.createAttribute("ms");
                    attrPaMs.setValue(pid.getDemo().getPa().getMs().name());
                    elmPa.setAttributeNode(attrPaMs);

                    if(pid.getDemo().getPa().getCo() != null && !pid.getDemo().getPa().getCo().isEmpty()) {
                        Attr attrCo = doc.createAttribute("co");
                        attrCo.setValue(pid.getDemo().getPa().getCo());
                        elmPa.setAttributeNode(attrCo);
                    }
                    if(pid.getDemo().getPa().getHouse() != null && !pid.getDemo().getPa().getHouse().isEmpty()) {
                        Attr attrHouse = doc.createAttribute("house");
                        attrHouse.setValue(pid.getDemo().getPa().getHouse());
                        elmPa.setAttributeNode(attrHouse);
                    }
                    if(pid.getDemo().getPa().getStreet() != null && !pid.getDemo().getPa().getStreet().isEmpty()) {
                        Attr attrStreet = doc.createAttribute("street");
                        attrStreet.setValue(pid.getDemo().getPa().getStreet());
                        elmPa.setAttributeNode(attrStreet);
                    }
                    if(pid.getDemo().getPa().getLm() != null && !pid.getDemo().getPa().getLm().isEmpty()) {
                        Attr attrLm = doc.createAttribute("lm");
                        attrLm.setValue(pid.getDemo().getPa().getLm());
                        elmPa.setAttributeNode(attrLm);
                    }
                    if(pid.getDemo().getPa().getVtc() != null && !pid.getDemo().getPa().getVtc().isEmpty()) {
                        Attr attrVtc = doc.createAttribute("vtc");
                        attrVtc.setValue(pid.getDemo().getPa().getVtc());
                        elmPa.setAttributeNode(attrVtc);
                    }
                    if(pid.getDemo().getPa().getSubdist() != null && !pid.getDemo().getPa().getSubdist().isEmpty()) {
                        Attr attrSubdist = doc.createAttribute("subdist");
                        attrSubdist.setValue(pid.getDemo().getPa().getSubdist());
                        elmPa.setAttributeNode(attrSubdist);
                    }
                    if(pid.getDemo().getPa().getDist() != null && !pid.getDemo().getPa().getDist().isEmpty()) {
                        Attr attrDist = doc.createAttribute("dist");
                        attrDist.setValue(pid.getDemo().getPa().getDist());
                        elmPa.setAttributeNode(attrDist);
                    }
                    if(pid.getDemo().getPa().getState() != null && !pid.getDemo().getPa().getState().isEmpty()) {
                        Attr attrState = doc.createAttribute("state");
                        attrState.setValue(pid.getDemo().getPa().getState());
                        elmPa.setAttributeNode(attrState);
                    }
                    if(pid.getDemo().getPa().getPc() != null && !pid.getDemo().getPa().getPc().isEmpty()) {
                        Attr attrPc = doc.createAttribute("pc");
                        attrPc.setValue(pid.getDemo().getPa().getPc());
                        elmPa.setAttributeNode(attrPc);
                    }
                    if(pid.getDemo().getPa().getPo() != null && !pid.getDemo().getPa().getPo().isEmpty()) {
                        Attr attrPo = doc.createAttribute("po");
                        attrPo.setValue(pid.getDemo().getPa().getPo());
                        elmPa.setAttributeNode(attrPo);
                    }
                    elmDemo.appendChild(elmPa);

                }
                if(pid.getDemo().getPfa() != null){
                    Element elmPfa = doc.createElement("Pfa");
                    // av travels with ms and mv, and lav with lmv; each group is keyed on its own
                    // text being non-empty. When the av group is written, its ms must be non-null.
                    if(pid.getDemo().getPfa().getAv() != null && !pid.getDemo().getPfa().getAv().isEmpty()) {
                        Attr attrAv = doc.createAttribute("av");
                        Attr attrPfaMs = doc.createAttribute("ms");
                        Attr attrMv = doc.createAttribute("mv");
                        attrAv.setValue(pid.getDemo().getPfa().getAv());
                        attrPfaMs.setValue(pid.getDemo().getPfa().getMs().name());
                        attrMv.setValue(String.valueOf(pid.getDemo().getPfa().getMv()));
                        elmPfa.setAttributeNode(attrAv);
                        elmPfa.setAttributeNode(attrPfaMs);
                        elmPfa.setAttributeNode(attrMv);
                    }
                    if(pid.getDemo().getPfa().getLav() != null && !pid.getDemo().getPfa().getLav().isEmpty()) {
                        Attr attrLav = doc.createAttribute("lav");
                        Attr attrLmv = doc.createAttribute("lmv");
                        attrLav.setValue(pid.getDemo().getPfa().getLav());
                        attrLmv.setValue(String.valueOf(pid.getDemo().getPfa().getLmv()));
                        elmPfa.setAttributeNode(attrLav);
                        elmPfa.setAttributeNode(attrLmv);
                    }
                    elmDemo.appendChild(elmPfa);

                }


            }
            // Bios is written whenever the holder exists. getPIDData creates it only for a
            // non-empty list, so an empty Bios element appears only from a Pid built some other
            // way.
            if(pid.getBios() != null){
                Element elmBios = doc.createElement("Bios");
                // Entries are written in list order. type and posh take enum names, and the
                // biometric content becomes the element's text.
                for(Bio bios : pid.getBios().getBio()){
                    Element elmBio = doc.createElement("Bio");
                    Attr attrType = doc.createAttribute("type");
                    Attr attrPosh = doc.createAttribute("posh");
                    attrType.setValue(bios.getType().name());
                    attrPosh.setValue(bios.getPosh().name());
                    elmBio.setAttributeNode(attrType);
                    elmBio.setAttributeNode(attrPosh);
                    elmBio.appendChild(doc.createTextNode(bios.getValue()));
                    elmBios.appendChild(elmBio);
                }
                elmPid.appendChild(elmBios);
            }
            // Pv carries otp and pin as optional attributes, each kept only when non-empty; the
            // element itself is written whenever Pv is non-null.
            if(pid.getPv() != null){
                Element elmPv = doc.createElement("Pv");
                if(pid.getPv().getOtp() != null && !pid.getPv().getOtp().isEmpty()) {
                    Attr attrOtp = doc.createAttribute("otp");
                    attrOtp.setValue(pid.getPv().getOtp());
                    elmPv.setAttributeNode(attrOtp);
                }

                if(pid.getPv().getPin() != null && !pid.getPv().getPin().isEmpty()) {
                    Attr attrPin = doc.createAttribute("pin");
                    attrPin.setValue(pid.getPv().getPin());
                    elmPv.setAttributeNode(attrPin);
                }

                elmPid.appendChild(elmPv);
            }

            // Uses the same output settings as the other serializers: two-space indentation, a
            // standalone declaration, and utf-8 named in the declaration.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(sw);
            transformer.transform(source, result);

            return sw.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate XML From RBD object
    public String generatrRbdXML(Rbd rbd) throws Exception{
        // Writes an Rbd root with ts and ver, then a Bios element with one Bio per entry when Bios
        // is non-null. A null ts from getRbdData's null-input case reaches setValue unchanged.
        try {
            StringWriter sw = new StringWriter();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            doc.setXmlStandalone(true);

            Element elmRbd = doc.createElement("Rbd");
            doc.appendChild(elmRbd);
            Attr attrTs = doc.createAttribute("ts");
            Attr attrVer = doc.createAttribute("ver");

            attrTs.setValue(rbd.getTs());
            attrVer.setValue(rbd.getVer());

            elmRbd.setAttributeNode(attrTs);
            elmRbd.setAttributeNode(attrVer);

            if(rbd.getBios() != null){
                Element elmBios = doc.createElement("Bios");
                for(BfdBio bio : rbd.getBios().getBio()){
                    Element elmBio = doc.createElement("Bio");
                    // nfiq and na go through String.valueOf, pos takes its enum name, and the
                    // biometric content becomes the text node; the order follows the list.
                    Attr attrNfiq = doc.createAttribute("nfiq");
                    Attr attrNa = doc.createAttribute("na");
                    Attr attrPos = doc.createAttribute("pos");
                    attrNfiq.setValue(String.valueOf(bio.getNfiq()));
                    attrNa.setValue(String.valueOf(bio.getNa()));
                    attrPos.setValue(bio.getPos().name());
                    elmBio.setAttributeNode(attrNfiq);
                    elmBio.setAttributeNode(attrNa);
                    elmBio.setAttributeNode(attrPos);
                    elmBio.appendChild(doc.createTextNode(bio.getValue()));
                    elmBios.appendChild(elmBio);
                }
                elmRbd.appendChild(elmBios);
            }

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(sw);
            transformer.transform(source, result);
            return sw.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate XML From BFD Object
    public String generateBfdXML(Bfd bfd) throws Exception{
        // Mirrors generateAuthXML without Uses and Tkn: a Bfd root with the header attributes and
        // its own xmlns value, then Meta, Skey, Data and Hmac in that order.
        try {
            StringWriter sw = new StringWriter();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            doc.setXmlStandalone(true);

            Element elmAuth = doc.createElement("Bfd");
            doc.appendChild(elmAuth);
            Attr attrUid = doc.createAttribute("uid");
            Attr attrXmlns = doc.createAttribute("xmlns");
            Attr attrTid = doc.createAttribute("tid");
            Attr attrAc = doc.createAttribute("ac");
            Attr attrSa = doc.createAttribute("sa");
            Attr attrVer = doc.createAttribute("ver");
            Attr attrTxn = doc.createAttribute("txn");
            Attr attrLk = doc.createAttribute("lk");

            attrUid.setValue(bfd.getUid());
            // As with Auth, this namespace is written as a plain attribute and becomes the default
            // namespace of every child in the output text.
            attrXmlns.setValue("http://www.uidai.gov.in/authentication/uid-bfd-request/1.0");
            attrTid.setValue(bfd.getTid());
            attrAc.setValue(bfd.getAc());
            attrSa.setValue(bfd.getSa());
            attrVer.setValue(bfd.getVer());
            attrTxn.setValue(bfd.getTxn());
            attrLk.setValue(bfd.getLk());

            elmAuth.setAttributeNode(attrUid);
            elmAuth.setAttributeNode(attrXmlns);
            elmAuth.setAttributeNode(attrTid);
            elmAuth.setAttributeNode(attrAc);
            elmAuth.setAttributeNode(attrSa);
            elmAuth.setAttributeNode(attrVer);
            elmAuth.setAttributeNode(attrTxn);
            elmAuth.setAttributeNode(attrLk);

            Element elmMeta = doc.createElement("Meta");
            Attr attrUdc = doc.createAttribute("udc");
            Attr attrFdc = doc.createAttribute("fdc");
            Attr attrIdc = doc.createAttribute("idc");
            Attr attrPip = doc.createAttribute("pip");
            Attr attrLot = doc.createAttribute("lot");
            Attr attrLov = doc.createAttribute("lov");

            // Meta, Skey and Data are dereferenced without checks, so a Bfd missing any of them
            // fails here, and the failure is rethrown as a plain Exception.
            attrUdc.setValue(bfd.getMeta().getUdc());
            attrFdc.setValue(bfd.getMeta().getFdc());
            attrIdc.setValue(bfd.getMeta().getIdc());
            attrPip.setValue(bfd.getMeta().getPip());
            attrLot.setValue(bfd.getMeta().getLot().name());
            attrLov.setValue(bfd.getMeta().getLov());

            elmMeta.setAttributeNode(attrUdc);
            elmMeta.setAttributeNode(attrFdc);
            elmMeta.setAttributeNode(attrIdc);
            elmMeta.setAttributeNode(attrPip);
            elmMeta.setAttributeNode(attrLot);
            elmMeta.setAttributeNode(attrLov);

            elmAuth.appendChild(elmMeta);

            Element elmSkey = doc.createElement("Skey");
            Attr attrSkeyCi = doc.createAttribute("ci");
            attrSkeyCi.setValue(bfd.getSkey().getCi());
            elmSkey.setAttributeNode(attrSkeyCi);

            // ki is optional, just as in generateAuthXML, and the session key value becomes the
            // Skey text.
            if(bfd.getSkey().getKi() != null && !bfd.getSkey().getKi().isEmpty()) {
                Attr attrKi = doc.createAttribute("ki");
                attrKi.setValue(bfd.getSkey().getKi());
                elmSkey.setAttributeNode(attrKi);
            }

            elmSkey.appendChild(doc.createTextNode(bfd.getSkey().getValue()));
            elmAuth.appendChild(elmSkey);

            Element elmData = doc.createElement("Data");
            Attr attrType = doc.createAttribute("type");
            attrType.setValue(bfd.getData().getType().name());

            elmData.setAttributeNode(attrType);
            elmData.appendChild(doc.createTextNode(bfd.getData().getValue()));
            elmAuth.appendChild(elmData);

            Element elmHmac = doc.createElement("Hmac");
            elmHmac.appendChild(doc.createTextNode(bfd.getHmac()));
            elmAuth.appendChild(elmHmac);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(sw);
            transformer.transform(source, result);
            String xmlString = sw.toString();

            new ConfigDetails();

            return xmlString;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate XML From OTP Object
    public String generateOtpXML(Otp otp) throws Exception{
        // Produces an Otp root carrying the header attributes plus type, and adds an Opts child
        // only when a channel is given.
        try {
            StringWriter sw = new StringWriter();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            doc.setXmlStandalone(true);

            Element elmOtp = doc.createElement("Otp");
            doc.appendChild(elmOtp);
            Attr attrUid = doc.createAttribute("uid");
            Attr attrXmlns = doc.createAttribute("xmlns");
            Attr attrTid = doc.createAttribute("tid");
            Attr attrAc = doc.createAttribute("ac");
            Attr attrSa = doc.createAttribute("sa");
            Attr attrVer = doc.createAttribute("ver");
            Attr attrTxn = doc.createAttribute("txn");
            Attr attrLk = doc.createAttribute("lk");
            Attr attrType = doc.createAttribute("type");

            attrUid.setValue(otp.getUid());
            attrXmlns.setValue("http://www.uidai.gov.in/authentication/otp/1.0");
            attrTid.setValue(otp.getTid());
            attrAc.setValue(otp.getAc());
            attrSa.setValue(otp.getSa());
            attrVer.setValue(otp.getVer());
            attrTxn.setValue(otp.getTxn());
            attrLk.setValue(otp.getLk());
            // type is the enum name, which is A for objects from generateOtpData.
            attrType.setValue(otp.getType().name());

            elmOtp.setAttributeNode(attrUid);
            elmOtp.setAttributeNode(attrXmlns);
            elmOtp.setAttributeNode(attrTid);
            elmOtp.setAttributeNode(attrAc);
            elmOtp.setAttributeNode(attrSa);
            elmOtp.setAttributeNode(attrVer);
            elmOtp.setAttributeNode(attrTxn);
            elmOtp.setAttributeNode(attrLk);
            elmOtp.setAttributeNode(attrType);


            // getOpts() is called without a null check. A non-null Opts with a null or empty ch
            // yields no Opts element, leaving the Otp root empty.
            if(otp.getOpts().getCh() != null && !otp.getOpts().getCh().isEmpty()) {
                Element elmOpts = doc.createElement("Opts");


                Attr attrCh = doc.createAttribute("ch");
                attrCh.setValue(otp.getOpts().getCh());

                elmOpts.setAttributeNode(attrCh);


                elmOtp.appendChild(elmOpts);
            }

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(sw);
            transformer.transform(source, result);
            String xmlString = sw.toString();

            new ConfigDetails();

            return xmlString;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate XML From KYC Object
    public String generateKycXML(Kyc kyc) throws Exception{
        // Writes a Kyc root with ver, ts, ra and rc always, then mec, lr and de when set, and a
        // Rad child holding the rad string.
        try {
            StringWriter sw = new StringWriter();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            doc.setXmlStandalone(true);

            Element elmKyc = doc.createElement("Kyc");
            doc.appendChild(elmKyc);
            Attr attrVer = doc.createAttribute("ver");
            Attr attrTs = doc.createAttribute("ts");
            Attr attrRa = doc.createAttribute("ra");
            Attr attrRc = doc.createAttribute("rc");

            attrVer.setValue(kyc.getVer());
            attrTs.setValue(kyc.getTs());
            // ra and rc must be non-null because name() is called on both.
            attrRa.setValue(kyc.getRa().name());
            attrRc.setValue(kyc.getRc().name());



            elmKyc.setAttributeNode(attrVer);
            elmKyc.setAttributeNode(attrTs);
            elmKyc.setAttributeNode(attrRa);
            elmKyc.setAttributeNode(attrRc);
            // For objects from getKycData, mec is Y while lr and de are null, so mec is the only
            // one of these three that appears.
            if(kyc.getMec()!=null){
                Attr attrMec = doc.createAttribute("mec");
                attrMec.setValue(kyc.getMec().name());
                elmKyc.setAttributeNode(attrMec);
            }
            if(kyc.getLr() != null) {
                Attr attrLr = doc.createAttribute("lr");
                attrLr.setValue(kyc.getLr().name());
                elmKyc.setAttributeNode(attrLr);
            }
            if(kyc.getDe()!=null) {
                Attr attrDe = doc.createAttribute("de");
                attrDe.setValue(kyc.getDe().name());
                elmKyc.setAttributeNode(attrDe);
            }
            Element elmRad = doc.createElement("Rad");

            // rad goes in as a text node, so if it holds XML the serializer escapes its markup
            // characters, such as < and &, instead of nesting it as elements.
            elmRad.appendChild(doc.createTextNode(kyc.getRad()));
            elmKyc.appendChild(elmRad);


            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(sw);
            transformer.transform(source, result);
            String xmlString = sw.toString();

            new ConfigDetails();

            return xmlString;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate URL for auth
    public String generateAuthURL(String uid) throws Exception{
        // Joins five parts with slashes and adds a trailing slash: the auth base URL, aua, the
        // first and second characters of uid, and asalk. With base B, aua A, asalk K and uid
        // "987654321098", the result is "B/A/9/8/K/". A uid shorter than two characters throws
        // StringIndexOutOfBoundsException and a null uid throws NullPointerException; both are
        // rethrown as plain Exception.
        try {
            ConfigDetails configDetails = new ConfigDetails();
            return configDetails.getAuthUrl() + "/" + configDetails.getAua() + "/"
                    + uid.charAt(0) + "/"
                    + uid.charAt(1) + "/"
                    + configDetails.getAsalk() + "/";
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate URL for otp
    public String generateOtpURL(String uid) throws Exception{
        try {
            // Same layout as generateAuthURL, with the OTP base URL from ConfigDetails in place of
            // the auth one.
            ConfigDetails configDetails = new ConfigDetails();
            return configDetails.getOtpUrl() + "/" + configDetails.getAua() + "/"
                    + uid.charAt(0) + "/"
                    + uid.charAt(1) + "/"
                    + configDetails.getAsalk() + "/";
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate URL for BFD
    public String generateBfdURL(String uid) throws Exception{
        try {
            // Same layout as generateAuthURL, with the Bfd base URL.
            ConfigDetails configDetails = new ConfigDetails();
            return configDetails.getBfdUrl() + "/" + configDetails.getAua() + "/"
                    + uid.charAt(0) + "/"
                    + uid.charAt(1) + "/"
                    + configDetails.getAsalk() + "/";
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Generate URL for KYC
    public String generateKycURL(String uid) throws Exception{
        try {
            // Same layout as generateAuthURL, with the ekyc base URL; uid must still have at least
            // two characters.
            ConfigDetails configDetails = new ConfigDetails();
            return configDetails.getEkycUrl() + "/" + configDetails.getAua() + "/"
                    + uid.charAt(0) + "/"
                    + uid.charAt(1) + "/"
                    + configDetails.getAsalk() + "/";
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

}
