/*
 * Declares assembler settings as flags and text values with setters, plus load() and save();
 * AbstractRemoteAssembleObject implements it and persists each value under an "Assemble." key.
 */
package com.ibm.cdz.common.extnpt.api;

public interface IRemoteAssembleObject  {
	/**
	 * AbstractRemoteAssembleObject's getters return "" or false for unset values; the interface
	 * itself makes no such promise.
	 */
	public String getAdataAllocation();
	public String getASMAOPT();
	public boolean isDXREF();
	public boolean isESD();
	public String getFLAG();
	public boolean isGenerateADATA();
	public boolean isGenerateDebugInfo();
	public boolean isLIBMAC();
	public String getLINECOUNT();
	public boolean isLIST();
	public String getLIST_Filename();
	public boolean isOBJECT();
	public String getOtherOptions();
	public String getOutputFilename();
	public boolean isRENT();
	public boolean isRLD();
	public String getSearchPath();
	public boolean isXOBJECT();
	public String getXOBJECT_Text();
	public boolean isXREF();
	public String getXREF_Text();

	/**
	 * In AbstractRemoteAssembleObject, load() overwrites every value, and setters change only
	 * memory until save() writes them out.
	 */
	public void load();
	public void save();
	
	/**
	 * The exclusion filename accessors exist on AbstractRemoteAssembleObject but not here, so code
	 * typed to this interface cannot reach that value.
	 */
	public void setOutputFilename(String outputFilename);
	public void setGenerateADATA(boolean generateADATA);
	public void setAdataAllocation(String adataAllocation);
	public void setGenerateDebugInfo(boolean generateDebugInfo);
	public void setLIBMAC(boolean libmac);
	public void setSearchPath(String searchPath);
	public void setOBJECT(boolean object);
	public void setFLAG(String flag);
	public void setRENT(boolean rent);
	public void setXOBJECT(boolean xobject);
	public void setXOBJECT_Text(String xobjectText);
	public void setXREF(boolean xref);
	public void setDXREF(boolean dxref);
	public void setLINECOUNT(String linecount);
	public void setESD(boolean esd);
	public void setLIST(boolean list);
	public void setLIST_Filename(String listFilename);
	public void setRLD(boolean rld);
	public void setXREF_Text(String xrefText);
	public void setOtherOptions(String otherOptions);
	public void setASMAOPT(String asmaopt);
}
