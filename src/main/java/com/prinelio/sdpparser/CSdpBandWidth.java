/*
 * Holds a bandwidth line as a type and a value split on colons. Parse accepts exactly two fields,
 * and toString rejoins them with one colon.
 */
package com.prinelio.sdpparser;

/**
 * 带宽
 */
public class CSdpBandWidth
{
    /**
     * 类型
     */
    public String m_strType;

    /**
     * 带宽
     */
    public String m_strBandWidth;

    private void SetData(String strText, int iStartPos, int iEndPos, int iType)
    {
		switch (iType)
		{
		case 0:
			m_strType = strText.substring(iStartPos, iEndPos);
			break;

		case 1:
			m_strBandWidth = strText.substring(iStartPos, iEndPos);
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
				// Every colon ends a field, and iType counts the fields seen. "AS:64" gives type
				// "AS", value "64" and count 2. "AS" and "AS:" give 1, and "AS:64:1" gives 3; all
				// three are rejected below.
				SetData(strText, iStartPos, i, iType);
				iStartPos = i + 1;
				iType++;
			}
    	}

		if (iStartPos < iLen)
		{
			SetData(strText, iStartPos, iLen, iType);
			iType++;
		}

		if (iType != 2)
		{
			return false;
		}

		return true;
	}

	/**
	 * 输出带宽
	 * @return 返回带宽格式的字符串
	 */
	public String toString()
	{
		StringBuffer clsBuffer = new StringBuffer();

		clsBuffer.append(m_strType);
		clsBuffer.append(':');
		clsBuffer.append(m_strBandWidth);

		return clsBuffer.toString();
	}
}
