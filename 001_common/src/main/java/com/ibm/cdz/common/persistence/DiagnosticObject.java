/*
 * Keeps a set of boolean compile diagnostic options in memory and moves them to and from subsystem
 * vendor attributes through the inherited setValue and loadValue. The is/set accessors only touch
 * the fields. Nothing reaches storage until save() writes every field as "true" or "false" under a
 * "Compile.Diag." key, and load() reads the same keys back. Build it from a subsystem for shared
 * settings, or from a remote file and call setUseSubSystemProperties(false) before save or load to
 * use that file's own key. Both methods log their start and end through TraceUtil.
 */
package com.ibm.cdz.common.persistence;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IDiagnosticObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Each field maps one-to-one to the key "Compile.Diag." plus its own name. If a key is renamed in
 * save without the same change in load, the stored value can no longer be reached and the field
 * takes its load default on the next load.
 */
public class DiagnosticObject extends AbstractObject implements IDiagnosticObject {
	/**
	 * Every flag starts false until load() runs. CHECKOUT is the only one whose load passes an
	 * explicit default, "true".
	 */
	private boolean CHECKOUT;
	private boolean ACCURACY;
	private boolean ENUM;
	private boolean EXTERN;
	private boolean GOTO;
	private boolean GENERAL;
	private boolean INIT;
	private boolean PARM;
	private boolean PORT;
	private boolean PPCHECK;
	private boolean PPTRACE;
	private boolean TRUNC;
	private boolean CHECKOUT_ALL;
	private boolean CHECKOUT_NONE;
	private boolean INFO;

	/**
	 * Second group, written after the first in save and read after it in load. Each key is written
	 * separately, so this order does not change what ends up stored.
	 */
	private boolean CLS; 
	private boolean CND; 
	private boolean CNS; 
	private boolean EFF; 
	private boolean GNR; 
	private boolean LAN; 
	private boolean PPT;
	private boolean POR;
	private boolean RET;
	private boolean UND;
	private boolean VFT;
	private boolean USE;
	private boolean CMP;
	private boolean CNV;
	private boolean CPY;
	private boolean ENU;
	private boolean GEN;
	private boolean PAR;
	private boolean PPC;
	private boolean REA;
	private boolean TRD;
	private boolean INFO_NONE;
	private boolean INFO_ALL;

	/**
	 * Last group handled by both save and load, with keys ending in the field names.
	 */
	private boolean TEST;
	private boolean HOOK;
	private boolean SYM;
	private boolean BLOCK;
	private boolean LINE;
	private boolean PATH;
	
	/**
	 * Settings for the whole subsystem. No file is kept, so keys never get a path suffix whatever
	 * the useSubSystemProperties flag says.
	 */
	public DiagnosticObject(ISubSystem subsystem) {
		super(subsystem);
	}

	/**
	 * Keeps the file. Once subsystem properties are switched off, keys are scoped to its absolute
	 * path, so two files keep separate diagnostic settings.
	 */
	public DiagnosticObject(IRemoteFile file) {
		super(file);
	}
	
	/**
	 * Like every setter here, this changes only the in-memory field, and save() must be called to
	 * persist it. A load() before that overwrites the change with the stored value.
	 */
	@Override
	public void setCPY(boolean cpy) {
		CPY = cpy;
	}

	@Override
	public boolean isEFF() {
		return EFF;
	}

	@Override
	public void setEFF(boolean eff) {
		EFF = eff;
	}

	@Override
	public boolean isENU() {
		return ENU;
	}

	@Override
	public void setENU(boolean enu) {
		ENU = enu;
	}

	/**
	 * ENUM and ENU are separate flags with separate keys, as are GEN/GENERAL, PAR/PARM, POR/PORT,
	 * PPC/PPCHECK and PPT/PPTRACE. Confusing them in a change would swap which option gets stored.
	 */
	@Override
	public boolean isENUM() {
		return ENUM;
	}

	@Override
	public void setENUM(boolean enumer) {
		ENUM = enumer;
	}

	@Override
	public boolean isEXTERN() {
		return EXTERN;
	}

	@Override
	public void setEXTERN(boolean extern) {
		EXTERN = extern;
	}

	@Override
	public boolean isGEN() {
		return GEN;
	}

	@Override
	public void setGEN(boolean gen) {
		GEN = gen;
	}

	@Override
	public boolean isGENERAL() {
		return GENERAL;
	}

	@Override
	public void setGENERAL(boolean general) {
		GENERAL = general;
	}

	@Override
	public boolean isGNR() {
		return GNR;
	}

	@Override
	public void setGNR(boolean gnr) {
		GNR = gnr;
	}

	@Override
	public boolean isGOTO() {
		return GOTO;
	}

	@Override
	public void setGOTO(boolean gotoFlag) {
		GOTO = gotoFlag;
	}

	@Override
	public boolean isHOOK() {
		return HOOK;
	}

	@Override
	public void setHOOK(boolean hook) {
		HOOK = hook;
	}

	@Override
	public boolean isINFO() {
		return INFO;
	}

	@Override
	public void setINFO(boolean info) {
		INFO = info;
	}

	/**
	 * INFO_ALL and INFO_NONE are stored independently of INFO and of each other. Nothing here
	 * keeps them exclusive, so both can read true at once.
	 */
	@Override
	public boolean isINFO_ALL() {
		return INFO_ALL;
	}

	@Override
	public void setINFO_ALL(boolean info_all) {
		INFO_ALL = info_all;
	}

	@Override
	public boolean isINFO_NONE() {
		return INFO_NONE;
	}

	@Override
	public void setINFO_NONE(boolean info_none) {
		INFO_NONE = info_none;
	}

	@Override
	public boolean isINIT() {
		return INIT;
	}

	@Override
	public void setINIT(boolean init) {
		INIT = init;
	}

	@Override
	public boolean isLAN() {
		return LAN;
	}

	@Override
	public void setLAN(boolean lan) {
		LAN = lan;
	}

	@Override
	public boolean isLINE() {
		return LINE;
	}

	@Override
	public void setLINE(boolean line) {
		LINE = line;
	}

	@Override
	public boolean isPAR() {
		return PAR;
	}

	@Override
	public void setPAR(boolean par) {
		PAR = par;
	}

	@Override
	public boolean isPARM() {
		return PARM;
	}

	@Override
	public void setPARM(boolean parm) {
		PARM = parm;
	}

	@Override
	public boolean isPATH() {
		return PATH;
	}

	@Override
	public void setPATH(boolean path) {
		PATH = path;
	}

	@Override
	public boolean isPOR() {
		return POR;
	}

	@Override
	public void setPOR(boolean por) {
		POR = por;
	}

	@Override
	public boolean isPORT() {
		return PORT;
	}

	@Override
	public void setPORT(boolean port) {
		PORT = port;
	}

	@Override
	public boolean isPPC() {
		return PPC;
	}

	@Override
	public void setPPC(boolean ppc) {
		PPC = ppc;
	}

	@Override
	public boolean isPPCHECK() {
		return PPCHECK;
	}

	@Override
	public void setPPCHECK(boolean ppcheck) {
		PPCHECK = ppcheck;
	}

	@Override
	public boolean isPPT() {
		return PPT;
	}

	@Override
	public void setPPT(boolean ppt) {
		PPT = ppt;
	}

	@Override
	public boolean isPPTRACE() {
		return PPTRACE;
	}

	@Override
	public void setPPTRACE(boolean pptrace) {
		PPTRACE = pptrace;
	}

	@Override
	public boolean isREA() {
		return REA;
	}

	@Override
	public void setREA(boolean rea) {
		REA = rea;
	}

	@Override
	public boolean isRET() {
		return RET;
	}

	@Override
	public void setRET(boolean ret) {
		RET = ret;
	}

	@Override
	public boolean isSYM() {
		return SYM;
	}

	@Override
	public void setSYM(boolean sym) {
		SYM = sym;
	}

	@Override
	public boolean isTEST() {
		return TEST;
	}

	@Override
	public void setTEST(boolean test) {
		TEST = test;
	}

	@Override
	public boolean isTRD() {
		return TRD;
	}

	@Override
	public void setTRD(boolean trd) {
		TRD = trd;
	}

	@Override
	public boolean isTRUNC() {
		return TRUNC;
	}

	@Override
	public void setTRUNC(boolean trunc) {
		TRUNC = trunc;
	}

	@Override
	public boolean isUND() {
		return UND;
	}

	@Override
	public void setUND(boolean und) {
		UND = und;
	}

	@Override
	public boolean isUSE() {
		return USE;
	}

	@Override
	public void setUSE(boolean use) {
		USE = use;
	}

	@Override
	public boolean isVFT() {
		return VFT;
	}

	@Override
	public void setVFT(boolean vft) {
		VFT = vft;
	}

	@Override
	public boolean isACCURACY() {
		return ACCURACY;
	}

	@Override
	public void setACCURACY(boolean accuracy) {
		ACCURACY = accuracy;
	}

	@Override
	public boolean isBLOCK() {
		return BLOCK;
	}

	@Override
	public void setBLOCK(boolean block) {
		BLOCK = block;
	}

	/**
	 * After load() with no stored value, this returns true, unlike the other flags, because of the
	 * "true" default passed for this key.
	 */
	@Override
	public boolean isCHECKOUT() {
		return CHECKOUT;
	}

	@Override
	public void setCHECKOUT(boolean checkout) {
		CHECKOUT = checkout;
	}

	/**
	 * CHECKOUT_ALL and CHECKOUT_NONE are kept apart from CHECKOUT and from each other. Setting one
	 * does not clear the others.
	 */
	@Override
	public boolean isCHECKOUT_ALL() {
		return CHECKOUT_ALL;
	}

	@Override
	public void setCHECKOUT_ALL(boolean checkout_all) {
		CHECKOUT_ALL = checkout_all;
	}

	@Override
	public boolean isCHECKOUT_NONE() {
		return CHECKOUT_NONE;
	}

	@Override
	public void setCHECKOUT_NONE(boolean checkout_none) {
		CHECKOUT_NONE = checkout_none;
	}

	@Override
	public boolean isCLS() {
		return CLS;
	}

	@Override
	public void setCLS(boolean cls) {
		CLS = cls;
	}

	@Override
	public boolean isCMP() {
		return CMP;
	}

	@Override
	public void setCMP(boolean cmp) {
		CMP = cmp;
	}

	@Override
	public boolean isCND() {
		return CND;
	}

	@Override
	public void setCND(boolean cnd) {
		CND = cnd;
	}

	@Override
	public boolean isCNS() {
		return CNS;
	}

	@Override
	public void setCNS(boolean cns) {
		CNS = cns;
	}

	@Override
	public boolean isCNV() {
		return CNV;
	}

	@Override
	public void setCNV(boolean cnv) {
		CNV = cnv;
	}

	@Override
	public boolean isCPY() {
		return CPY;
	}
	
	/**
	 * Writes each field through setValue using String.valueOf, so the value is never empty. Every
	 * key is therefore written with "false" or "true", false flags included, rather than passed on
	 * as null.
	 */
	@Override
	public void save() {
		TraceUtil.getInstance().write(this.getClass().getName(), "started save() method");
		// Example: with CHECKOUT false and INFO true, this stores "false" under
		// Compile.Diag.CHECKOUT and "true" under Compile.Diag.INFO. Both go under the vendor key
		// checkForFileLevel picks at the moment of the call.
		setValue("Compile.Diag.CHECKOUT", String.valueOf(CHECKOUT));
		setValue("Compile.Diag.INFO", String.valueOf(INFO));
		setValue("Compile.Diag.ACCURACY", String.valueOf(ACCURACY));
		setValue("Compile.Diag.ENUM", String.valueOf(ENUM));
		setValue("Compile.Diag.EXTERN", String.valueOf(EXTERN));
		setValue("Compile.Diag.GENERAL", String.valueOf(GENERAL));
		setValue("Compile.Diag.GOTO", String.valueOf(GOTO));
		setValue("Compile.Diag.INIT", String.valueOf(INIT));
		setValue("Compile.Diag.PARM", String.valueOf(PARM));
		setValue("Compile.Diag.PORT", String.valueOf(PORT));
		setValue("Compile.Diag.PPCHECK", String.valueOf(PPCHECK));
		setValue("Compile.Diag.PPTRACE", String.valueOf(PPTRACE));
		setValue("Compile.Diag.TRUNC", String.valueOf(TRUNC));
		setValue("Compile.Diag.CHECKOUT_ALL", String.valueOf(CHECKOUT_ALL));
		setValue("Compile.Diag.CHECKOUT_NONE", String.valueOf(CHECKOUT_NONE));

		setValue("Compile.Diag.CLS", String.valueOf(CLS)); 
		setValue("Compile.Diag.CMP", String.valueOf(CMP)); 
		setValue("Compile.Diag.CND", String.valueOf(CND)); 
		setValue("Compile.Diag.CNV", String.valueOf(CNV)); 
		setValue("Compile.Diag.CNS", String.valueOf(CNS)); 
		setValue("Compile.Diag.CPY", String.valueOf(CPY)); 
		setValue("Compile.Diag.EFF", String.valueOf(EFF)); 
		setValue("Compile.Diag.ENU", String.valueOf(ENU)); 
		setValue("Compile.Diag.GNR", String.valueOf(GNR)); 
		setValue("Compile.Diag.GEN", String.valueOf(GEN)); 
		setValue("Compile.Diag.LAN", String.valueOf(LAN)); 
		setValue("Compile.Diag.PAR", String.valueOf(PAR));
		setValue("Compile.Diag.POR", String.valueOf(POR));
		setValue("Compile.Diag.PPC", String.valueOf(PPC));
		setValue("Compile.Diag.PPT", String.valueOf(PPT));
		setValue("Compile.Diag.REA", String.valueOf(REA));
		setValue("Compile.Diag.RET", String.valueOf(RET));
		setValue("Compile.Diag.TRD", String.valueOf(TRD));
		setValue("Compile.Diag.UND", String.valueOf(UND));
		setValue("Compile.Diag.INFO_NONE", String.valueOf(INFO_NONE));
		setValue("Compile.Diag.VFT", String.valueOf(VFT));
		setValue("Compile.Diag.INFO_ALL", String.valueOf(INFO_ALL));
		setValue("Compile.Diag.USE", String.valueOf(USE));
		
		// Changing useSubSystemProperties between save and a later load makes load read from a
		// different vendor key than the one written here.
		setValue("Compile.Diag.TEST", String.valueOf(TEST));
		setValue("Compile.Diag.HOOK", String.valueOf(HOOK));
		setValue("Compile.Diag.SYM", String.valueOf(SYM));
		setValue("Compile.Diag.BLOCK", String.valueOf(BLOCK));
		setValue("Compile.Diag.LINE", String.valueOf(LINE));
		setValue("Compile.Diag.PATH", String.valueOf(PATH));
		// The closing trace is written only if every setValue above returned without throwing.
		TraceUtil.getInstance().write(this.getClass().getName(), "ending save() method");
	}

	/**
	 * Overwrites every field from storage and discards unsaved setter changes. Boolean.valueOf
	 * gives true only for "true" in any letter case, so "", "yes" or "1" all load as false.
	 */
	@Override
	public void load() {
		TraceUtil.getInstance().write(this.getClass().getName(), "started load() method");
		// Example: with no stored CHECKOUT attribute, loadValue returns the default "true" and the
		// field becomes true. A stored "false" or "FALSE" gives false.
		CHECKOUT = Boolean.valueOf(loadValue("Compile.Diag.CHECKOUT", "true"));
		// The one-argument loadValue used from here on supplies its own default. Whatever it
		// returns becomes false unless it reads "true" ignoring case.
		INFO = Boolean.valueOf(loadValue("Compile.Diag.INFO"));
		ACCURACY = Boolean.valueOf(loadValue("Compile.Diag.ACCURACY"));
		ENUM = Boolean.valueOf(loadValue("Compile.Diag.ENUM"));
		EXTERN = Boolean.valueOf(loadValue("Compile.Diag.EXTERN"));
		GENERAL = Boolean.valueOf(loadValue("Compile.Diag.GENERAL"));
		GOTO = Boolean.valueOf(loadValue("Compile.Diag.GOTO"));
		INIT = Boolean.valueOf(loadValue("Compile.Diag.INIT"));
		PARM = Boolean.valueOf(loadValue("Compile.Diag.PARM"));
		PORT = Boolean.valueOf(loadValue("Compile.Diag.PORT"));
		PPCHECK = Boolean.valueOf(loadValue("Compile.Diag.PPCHECK"));
		PPTRACE = Boolean.valueOf(loadValue("Compile.Diag.PPTRACE"));
		TRUNC = Boolean.valueOf(loadValue("Compile.Diag.TRUNC"));
		CHECKOUT_ALL = Boolean.valueOf(loadValue("Compile.Diag.CHECKOUT_ALL"));
		CHECKOUT_NONE = Boolean.valueOf(loadValue("Compile.Diag.CHECKOUT_NONE"));

		// These keys must match the ones in save character for character. A mismatch leaves the
		// field reading only the default.
		CLS = Boolean.valueOf(loadValue("Compile.Diag.CLS")); 
		CMP = Boolean.valueOf(loadValue("Compile.Diag.CMP")); 
		CND = Boolean.valueOf(loadValue("Compile.Diag.CND")); 
		CNV = Boolean.valueOf(loadValue("Compile.Diag.CNV")); 
		CNS = Boolean.valueOf(loadValue("Compile.Diag.CNS")); 
		CPY = Boolean.valueOf(loadValue("Compile.Diag.CPY")); 
		EFF = Boolean.valueOf(loadValue("Compile.Diag.EFF")); 
		ENU = Boolean.valueOf(loadValue("Compile.Diag.ENU")); 
		GNR = Boolean.valueOf(loadValue("Compile.Diag.GNR")); 
		GEN = Boolean.valueOf(loadValue("Compile.Diag.GEN")); 
		LAN = Boolean.valueOf(loadValue("Compile.Diag.LAN")); 
		PAR = Boolean.valueOf(loadValue("Compile.Diag.PAR"));
		POR = Boolean.valueOf(loadValue("Compile.Diag.POR"));
		PPC = Boolean.valueOf(loadValue("Compile.Diag.PPC"));
		PPT = Boolean.valueOf(loadValue("Compile.Diag.PPT"));
		REA = Boolean.valueOf(loadValue("Compile.Diag.REA"));
		RET = Boolean.valueOf(loadValue("Compile.Diag.RET"));
		TRD = Boolean.valueOf(loadValue("Compile.Diag.TRD"));
		UND = Boolean.valueOf(loadValue("Compile.Diag.UND"));
		INFO_NONE = Boolean.valueOf(loadValue("Compile.Diag.INFO_NONE"));
		VFT = Boolean.valueOf(loadValue("Compile.Diag.VFT"));
		INFO_ALL = Boolean.valueOf(loadValue("Compile.Diag.INFO_ALL"));
		USE = Boolean.valueOf(loadValue("Compile.Diag.USE"));
		
		// Read after the other groups, mirroring save, with each key looked up on its own.
		TEST = Boolean.valueOf(loadValue("Compile.Diag.TEST"));
		HOOK = Boolean.valueOf(loadValue("Compile.Diag.HOOK"));
		SYM = Boolean.valueOf(loadValue("Compile.Diag.SYM"));
		BLOCK = Boolean.valueOf(loadValue("Compile.Diag.BLOCK"));
		LINE = Boolean.valueOf(loadValue("Compile.Diag.LINE"));
		PATH = Boolean.valueOf(loadValue("Compile.Diag.PATH"));
		// Reached only if every loadValue above returned without throwing. Otherwise the fields
		// already read keep their new values and the rest keep their old ones.
		TraceUtil.getInstance().write(this.getClass().getName(), "ending load() method");
	}
}
