/*
 * Reads level files. LevelConfig.parse takes an XML stream, keeps the defaults of missing tags and
 * refuses empty numbers. Loader3DS turns a 3DS asset into named meshes and materials, skips chunks
 * it does not use and stops at a name that is cut off.
 */
package com.pritera.cut.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reading a level: its settings file and its 3DS model.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest {

	private static LevelConfig parse(String xml) throws Exception {
		// Tests give the XML as a string, turned into a UTF-8 byte stream for the parser.
		return LevelConfig.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void aLevelFileGivesItsTagsAndLeavesTheDefaultsOfMissingOnes() throws Exception {
		LevelConfig level = parse("<level><levelFile name=\"a.3ds\"/><startScale>0.05</startScale>"
				+ "<lineColor>\n<simpleVector x=\"0.2\" y=\"0.3\" z=\"0.4\"/></lineColor>"
				+ "<oddGrid>true</oddGrid><enemy2>3</enemy2><startNode>2</startNode><startNode>4</startNode></level>");
		assertEquals("a.3ds", level.levelFile);
		assertEquals(0.05f, level.startScale, 0f);
		assertEquals(0.3f, level.lineColor.y, 0f);
		assertTrue(level.oddGrid);
		assertEquals(3, level.enemy2);
		// Two startNode tags are given; the last one, 4, is the one kept.
		assertEquals(4, level.startNode);
		// Neither tag appears in the file, so these are the defaults.
		assertEquals(1f, level.speedMultiplier, 0f);
		assertEquals(0.35f, level.edgeOffset, 0f);
	}

	@Test(expected = NumberFormatException.class)
	public void aNumberTagWithoutTextIsRefused() throws Exception {
		// An empty number tag throws instead of falling back to the default.
		parse("<level><startScale></startScale></level>");
	}

	@Test
	public void theModelsFileZBecomesUprightAndItsMaterialNamesTheTexture() {
		Loader3DS loader = new Loader3DS(RuntimeEnvironment.getApplication());
		loader.loadAsset("models/cloth.3ds");
		assertEquals(7, loader.getObjects().size());
		MeshData cell = (MeshData) loader.getObjects().get(0);
		assertEquals("plan_0_0", cell.name);
		assertEquals("cloth_tx.jpg", cell.getTextureName());
		// Six indices are two triangles, one quad cell.
		assertEquals(6, cell.indices.length);
		assertEquals(-15f, cell.vertices[0], 0f);
		assertEquals(10f, cell.vertices[1], 0f);
		assertEquals(0f, cell.vertices[2], 0f);
		assertEquals(-1f, cell.uvs[1], 0f);
		assertEquals(10f, loader.getMax().y, 0f);
		assertEquals(-10f, loader.getMin().y, 0f);
		assertEquals(-1f, loader.getMin().z, 0f);
		// Materials are keyed by the texture file name, while textureName drops the extension.
		ObjMaterial material = (ObjMaterial) loader.getMaterials().get("cloth_tx.jpg");
		assertEquals("cloth_tx", material.textureName);
		// Colour channels come as bytes and are scaled to 0 to 1, so 230 becomes 230/255.
		assertEquals(230 / 255f, material.color.red, 0f);
		assertEquals(210 / 255f, material.color.blue, 0f);
	}

	@Test
	public void aLongUnknownChunkIsSkippedWholeAndACutOffNameEndsTheModel() throws Exception {
		ByteBuffer file = ByteBuffer.allocate(10100).order(ByteOrder.LITTLE_ENDIAN);
		// Each chunk header is a two-byte id and a four-byte little-endian length that counts the
		// six header bytes; the outer lengths claim more bytes than the stream holds.
		file.putShort((short) 0x4D4D).putInt(10100).putShort((short) 0x3D3D).putInt(10088);
		// This chunk's length is 10006, six header bytes plus 10000 bytes of content, which must
		// be skipped as a whole.
		file.putShort((short) 0xB000).putInt(10006).put(new byte[10000]);
		file.putShort((short) 0x4000).putInt(15).put("plan_0_0\0".getBytes("US-ASCII"));
		file.putShort((short) 0x4100).putInt(6);
		// The second object's name has no terminator and the data ends after three bytes.
		file.putShort((short) 0x4000).putInt(15).put("pla".getBytes("US-ASCII"));
		Loader3DS loader = new Loader3DS(RuntimeEnvironment.getApplication());
		loader.load(new ByteArrayInputStream(file.array(), 0, file.position()) {
			private int ends;

			@Override
			public synchronized int read(byte[] b, int off, int len) {
				int n = super.read(b, off, len);
				// A loader that keeps reading past the end fails here after 100 end-of-stream
				// reads instead of looping for ever.
				if (n < 0 && ++ends > 100) {
					throw new IllegalStateException("reads on past the end");
				}
				return n;
			}
		});
		// Only the first object, whose name was complete, is kept.
		assertEquals(1, loader.getObjects().size());
		assertEquals("plan_0_0", ((MeshData) loader.getObjects().get(0)).name);
	}
}
