/*
 * Response holding four account strings whose getters unescape them on the way out. Each getter
 * first writes the empty string back into a null field, so later reads never see null, then turns
 * each doubled backslash into a single one; sina and douban also turn an escaped quote into a
 * plain quote. Setters store the raw text unchanged.
 */
package com.evlenix.papertape.android.entity;

public class GetSnsAccountInfoResponse extends BaseEntity
{
    private String sina;
    
    private String tencent;
    
    private String douban;
    
    private String renren;
    
    public String getSina()
    {
    	if(sina==null){
    		sina = "";
    	}
    	// Quotes are replaced before backslashes, so the raw text {\"k\":1} comes back as {"k":1}.
    	String tmp = sina.replace("\\\"", "\"").replace("\\\\","\\");
        return tmp;
    }
    
    public void setSina(String param)
    {
        sina = param;
    }
    
	public String getTencent()
	{
		if(tencent==null){
			tencent = "";
	    }
		// Only backslashes are unescaped here, so an escaped quote comes back with its backslash
		// kept.
		String tmp = tencent.replace("\\\\", "\\");
	    return tmp;		
	}

	public void setTencent(String tencent)
	{
		this.tencent = tencent;
	}

	public String getDouban()
	{
		if(douban==null){
			douban = "";
		}
		String tmp = douban.replace("\\\"", "\"").replace("\\\\", "\\");
		return tmp;
	}

	public void setDouban(String douban)
	{
		this.douban = douban;
	}

	public String getRenren()
	{
		if(renren==null){
			renren = "";
		}
		String tmp = renren.replace("\\\\", "\\");
		return tmp;
	}

	public void setRenren(String renren)
	{
		this.renren = renren;
	}

}
