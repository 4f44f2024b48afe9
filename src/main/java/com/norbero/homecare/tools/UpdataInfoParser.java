/*
 * Reads update information from an XML stream with a pull parser, copying the text of the version,
 * url and description elements into one UpdateInfo, which it returns even if none of them appear.
 */
package com.norbero.homecare.tools;

import android.util.Xml;

import com.norbero.homecare.entity.UpdateInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析版本文件：&lt;version&gt;、&lt;url&gt;、&lt;description&gt;
 */
public class UpdataInfoParser {

	public static UpdateInfo getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		UpdateInfo info = new UpdateInfo();
		// Elements are matched by name at any depth. A repeated element overwrites the earlier
		// value, and a missing one leaves its field as UpdateInfo starts it.
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) continue;
			if ("version".equals(parser.getName())) {
				// nextText reads up to the element's end tag, so the loop's next() moves past it.
				// A version that is not an integer throws NumberFormatException.
				info.setVersion(Integer.parseInt(parser.nextText().trim()));
			} else if ("url".equals(parser.getName())) {
				info.setUrl(parser.nextText().trim());
			} else if ("description".equals(parser.getName())) {
				// The description is not trimmed, so its line breaks and indentation are kept.
				info.setDescription(parser.nextText());
			}
		}
		return info;
	}
}
