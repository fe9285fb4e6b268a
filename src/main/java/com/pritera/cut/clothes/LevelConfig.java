/*
 * Parses a level description XML into public fields. parse walks the pull-parser events, and for
 * each known start tag it reads the element's text, a name attribute or a nested simpleVector
 * element. Unknown tags are skipped, and the stream is closed even when parsing throws. Fields
 * whose tags are absent keep their defaults.
 */
package com.pritera.cut.clothes;

import android.util.Xml;

import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LevelConfig {

	public static LevelConfig parse(InputStream stream) throws IOException,
			XmlPullParserException {
		LevelConfig out = new LevelConfig();

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(stream, null);

			int eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:

					String tagName = parser.getName();
					// Number tags hold text, e.g. <startScale>1.5</startScale>; levelFile and
					// skyboxTexture read a name attribute instead, and the colour tags wrap a
					// simpleVector child.
					if (tagName.equals("startScale")) {
						out.startScale = Float.parseFloat(readText(parser));
					} else if (tagName.equals("defaultScale")) {
						out.defaultScale = Float.parseFloat(readText(parser));
					} else if (tagName.equals("levelFile")) {
						out.levelFile = parser.getAttributeValue(null, "name");
					} else if (tagName.equals("skyboxTexture")) {
						out.skyboxTexture = parser.getAttributeValue(null,
								"name");
					} else if (tagName.equals("previewDistance")) {
						out.previewDistance = Float
								.parseFloat(readText(parser));
					} else if (tagName.equals("normalDistance")) {
						out.normalDistance = Float.parseFloat(readText(parser));
					} else if (tagName.equals("ambient")) {
						out.ambient = readVector(parser);
					} else if (tagName.equals("lineColor")) {
						out.lineColor = readVector(parser);
					} else if (tagName.equals("selectedLineColor")) {
						out.selectedLineColor = readVector(parser);
					} else if (tagName.equals("startNode")) {
						out.startNode = Integer.parseInt(readText(parser));
					} else if (tagName.equals("enemy1")) {
						out.enemy1 = Integer.parseInt(readText(parser));
					} else if (tagName.equals("enemy2")) {
						out.enemy2 = Integer.parseInt(readText(parser));
					} else if (tagName.equals("enemy3")) {
						out.enemy3 = Integer.parseInt(readText(parser));
					} else if (tagName.equals("minY")) {
						out.minY = Float.parseFloat(readText(parser));
					} else if (tagName.equals("maxY")) {
						out.maxY = Float.parseFloat(readText(parser));
					} else if (tagName.equals("speedMultiplier")) {
						out.speedMultiplier = Float.parseFloat(readText(parser));
					} else if (tagName.equals("oddGrid")) {
						out.oddGrid = Boolean.parseBoolean(readText(parser));
					} else if (tagName.equals("edgeOffset")) {
						out.edgeOffset = Float.parseFloat(readText(parser));
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} finally {
			stream.close();
		}

		return out;
	}

	/**
	 * Reads the text right after a start tag and moves on to the following tag; an empty element
	 * yields "", which makes the number parses throw NumberFormatException.
	 */
	private static String readText(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

	/**
	 * Skips tags until a simpleVector start tag, e.g. <ambient><simpleVector x="1" y="0.5"
	 * z="0"/></ambient>, then reads its x, y and z attributes; a missing attribute makes
	 * parseFloat throw.
	 */
	private static SimpleVector readVector(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		SimpleVector vec = new SimpleVector();
		do {
			int ev = parser.nextTag();
			if (ev == XmlPullParser.START_TAG)
				if (parser.getName().equals("simpleVector"))
					break;
		} while (true);

		vec.x = Float.parseFloat(parser.getAttributeValue(null, "x"));
		vec.y = Float.parseFloat(parser.getAttributeValue(null, "y"));
		vec.z = Float.parseFloat(parser.getAttributeValue(null, "z"));
		return vec;
	}

	public String levelFile;

	public String skyboxTexture;
	public SimpleVector ambient;
	public SimpleVector lineColor;
	public SimpleVector selectedLineColor;
	/**
	 * pivot, max and min are not set by parse.
	 */
	public SimpleVector pivot;
	public SimpleVector max;

	public SimpleVector min;

	public int startNode;

	public float startScale;

	public float defaultScale;

	public float previewDistance;

	public float normalDistance;
	/**
	 * Default kept when the tag is absent; edgeOffset below works the same way.
	 */
	public float speedMultiplier = 1f;
	public int enemy1;
	public int enemy2;
	public int enemy3;

	public boolean oddGrid;

	public float minY;
	public float maxY;

	public float edgeOffset = 0.35f;

}
