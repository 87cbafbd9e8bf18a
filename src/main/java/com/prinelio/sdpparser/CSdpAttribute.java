/*
 * Holds one SDP attribute as a name and an optional value. Parse splits the text at the first
 * colon after the given offset, toString joins the parts back, and Create sets both directly.
 */
package com.prinelio.sdpparser;

/**
 * 属性
 */
public class CSdpAttribute
{
    /**
     * 名称
     */
    public String m_strName;

    /**
     * 值，没有为NULL
     */
    public String m_strValue;

    /**
     * Index 0 fills the name and 1 the value; any other index is ignored.
     */
    private void SetData(String strText, int iStartPos, int iEndPos, int iType)
    {
		switch (iType)
		{
		case 0:
			m_strName = strText.substring(iStartPos, iEndPos);
			break;

		case 1:
			m_strValue = strText.substring(iStartPos, iEndPos);
			break;
		}
    }

    /**
     * 解析
     * @param strText 要解析的文本
     * @param iStartPos 起始位置
     * @return 成功返回true，否则返回false
     */
	public boolean Parse(String strText, int iStartPos)
	{
    	int iLen = strText.length();
    	int iType = 0;

    	for (int i = iStartPos; i < iLen; i++)
    	{
			char cChar = strText.charAt(i);

			if (cChar == ':')
			{
				SetData(strText, iStartPos, i, iType);
				iStartPos = i + 1;
				iType++;
				// Stops at the first colon, so the value keeps any later colons. For example,
				// "a=rtpmap:0 PCMU/8000" from offset 2 gives name "rtpmap" and value "0
				// PCMU/8000".
				break;
			}
    	}

		// With no colon the whole rest becomes the name and the value stays null. A trailing
		// colon, as in "a=foo:", also leaves the value null.
		if (iStartPos < iLen)
		{
			SetData(strText, iStartPos, iLen, iType);
			iType++;
		}

		return true;
	}

	/**
	 * 输出属性
	 * @return 返回属性格式的字符串
	 */
	public String toString()
	{
		StringBuffer clsBuffer = new StringBuffer();

		clsBuffer.append(m_strName);

		if (m_strValue != null)
		{
			clsBuffer.append(':');
			clsBuffer.append(m_strValue);
		}

		return clsBuffer.toString();
	}

    public static CSdpAttribute Create(String strName, String strValue)
    {
    	CSdpAttribute clsAttribute = new CSdpAttribute();

    	clsAttribute.m_strName = strName;
    	clsAttribute.m_strValue = strValue;

    	return clsAttribute;
    }
}
