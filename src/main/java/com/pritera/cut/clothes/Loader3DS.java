package com.pritera.cut.clothes;

import android.content.Context;

import com.threed.jpct.SimpleVector;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Loader for 3DS model files which handles objects, materials and textures.
 * 
 */

public class Loader3DS
{
    /** Minimum/Maximum X, Y and Z coordinates of the model */
    private float minX, minY, minZ;
    private float maxX, maxY, maxZ;
    /** Marks the first vertex for min/max calculation */
    private boolean firstVertex;

    /** ID of the current 3DS chunk being read */
    private int chunkId;
    /** Length of the current 3DS chunk in bytes */
    private int chunkLength;
    /** Flag indicating end of file has been reached */
    private boolean endOfFile;
    /** Name of the current object being loaded */
    private String objectName;
    /** Current object being loaded from the 3DS file */
    private MeshData currentObject;
    /** Current material properties being loaded */
    private ObjMaterial currentMaterial;

    /** HashMap storing all materials by their names */
    private HashMap materials;
    /** ArrayList containing all loaded 3D objects */
    private ArrayList objects;
    /** Context used for asset loading */
    private Context context;

    // 3DS chunk type identifiers
    /** Main file chunk */
    private final int CHUNK_MAIN = 0x4D4D;
    /** Editor data chunk */
    private final int CHUNK_EDITOR = 0x3D3D;
    /** Object data chunk */
    private final int CHUNK_OBJECT = 0x4000;
    /** Triangle mesh chunk */
    private final int CHUNK_TRIMESH = 0x4100;
    /** Vertices chunk */
    private final int CHUNK_VERTICES = 0x4110;
    /** Faces chunk */
    private final int CHUNK_FACES = 0x4120;
    /** Mesh material group chunk */
    private final int CHUNK_MAT_GROUP = 0x4130;
    /** UV coordinates chunk */
    private final int CHUNK_UV = 0x4140;
    /** Material chunks */
    private final int CHUNK_MAT_TEXMAP = 0xA200;
    private final int CHUNK_MAT_NAME = 0xA000;
    private final int CHUNK_MAT_TEXFILE = 0xA300;
    private final int CHUNK_MAT_END = 0xAFFF;
    private final int CHUNK_MAT_COLOR = 0xA020;

    // Color definition types in 3DS
    /** Float color format */
    private final int COLOR_FLOAT = 0x0010;
    /** Byte color format */
    private final int COLOR_BYTE = 0x0011;

    /**
     * Creates a new Loader3DS instance.
     * 
     * @param context Application context used for loading assets
     */
    public Loader3DS(Context context)
    {
        this.context = context;
        materials = new LinkedHashMap();
        objects = new ArrayList();
    }

    /**
     * Reads the header of the current chunk from the input stream
     * Determines chunk type identifier and length.
     * 
     * @param is Input stream containing the 3DS data
     * @throws IOException If an I/O error occurs while reading the stream
     */
    private void readChunkHeader(InputStream is) throws IOException
    {
        chunkId = readShort(is);
        chunkLength = readInt(is);
        // readShort yields 0 to 65535 normally, but -1 bytes at end of stream make it negative,
        // which ends the chunk loop.
        endOfFile = chunkId < 0;
    }

    /**
     * Reads and processes a single 3DS chunk
     * Identifies the chunk type and delegates to the appropriate read method.
     * 
     * @param is Input stream containing the 3DS data
     * @throws IOException If an I/O error occurs while reading the stream
     */
    private void readChunk(InputStream is) throws IOException
    {
        readChunkHeader(is);
        switch (chunkId)
        {
            // Container chunks are entered by simply continuing to read their children, since
            // their header has already been consumed.
            case CHUNK_EDITOR:
            case CHUNK_MAT_TEXMAP:
            case CHUNK_MAT_END:
                break;
            case CHUNK_OBJECT:
                objectName = readString(is);
                break;
            case CHUNK_VERTICES:
                readVertices(is);
                break;
            case CHUNK_FACES:
                readFaces(is);
                break;
            case CHUNK_UV:
                readUVs(is);
                break;
            case CHUNK_MAT_GROUP:
                String materialName = readString(is);
                // Needs a preceding trimesh chunk; otherwise currentObject is null here.
                currentObject.setTextureName(materialName);
                int faceCount = readShort(is);
                // The face indices of the group are read and discarded, so only the last group's
                // material sticks to the object.
                for (int i = 0; i < faceCount; i++)
                {
                    readShort(is);
                }
                break;
            case CHUNK_MAT_NAME:
                currentMaterial = new ObjMaterial();
                currentMaterial.materialName = readString(is);
                materials.put(currentMaterial.materialName, currentMaterial);
                break;
            case CHUNK_MAT_COLOR:
                // Color and texture chunks assume a material name chunk came first, since
                // currentMaterial starts as null.
                currentMaterial.color = readColor(is);
                break;
            case CHUNK_MAT_TEXFILE:
                String textureFileName = readString(is);
                StringBuffer name = new StringBuffer();
                // The texture name is lowercased and loses its last extension, so "Cloth.PNG"
                // becomes "cloth".
                StringBuffer lowerName = new StringBuffer(textureFileName.toLowerCase());
                int dotIndex = lowerName.lastIndexOf(".");
                if (dotIndex > -1)
                {
                    name.append(lowerName.substring(0, dotIndex));
                }
                else
                {
                    name.append(lowerName);
                }
                currentMaterial.textureName = name.toString();
                break;
            case CHUNK_TRIMESH:
                /* New triangle mesh object */
                currentObject = new MeshData();
                currentObject.name = objectName;
                objects.add(currentObject);
                break;
            default:
                /* Skip unknown chunks */
                skipChunk(is);
                break;
        }
    }

    /**
     * Skips the current chunk's data
     * Used for chunks that aren't needed or unknown chunks
     * 
     * @param is Input stream containing the 3DS data
     * @throws IOException If an I/O error occurs while reading the stream
     */
    private void skipChunk(InputStream is) throws IOException
    {
        /* Skip the chunk data (length - header size); a buffered skip may stop short of it */
        long left = chunkLength - 6;
        long skipped;
        while (left > 0 && (skipped = is.skip(left)) > 0)
        {
            left -= skipped;
        }
    }

    /**
     * Reads and parses a color definition from the input stream.
     * 
     * @param is Input stream containing the 3DS data
     * @return Color object containing the color information
     * @throws IOException If an I/O error occurs while reading the stream
     */
    private Color readColor(InputStream is) throws IOException
    {
        /* Read color header */
        readChunkHeader(is);

        Color color = new Color();
        switch (chunkId)
        {
            /* RGB color as floats (0-1) */
            case COLOR_FLOAT:
                color.red = readFloat(is);
                color.green = readFloat(is);
                color.blue = readFloat(is);
                break;
            /* RGB color as bytes (0-255) converted to floats */
            case COLOR_BYTE:
                // Byte channels are scaled from 0 to 255 into 0 to 1, so 255 becomes 1.0.
                color.red = is.read() / 255f;
                color.green = is.read() / 255f;
                color.blue = is.read() / 255f;
                break;
            default:
                /* Skip unknown color formats */
                skipChunk(is);
                break;
        }

        return color;
    }

    /**
     * Reads vertex data from the input stream.
     * 
     * @param is Input stream containing the 3DS data
     * @throws IOException If an I/O error occurs while reading the stream
     */
    private void readVertices(InputStream is) throws IOException
    {
        /* Number of vertices */
        int vertexCount = readShort(is);
        /* Each vertex has 3 float coordinates (x, y, z) */
        currentObject.vertices = new float[vertexCount * 3];

        int nv = 0;
        float x, y, z;
        for (int i = 0; i < vertexCount; i++)
        {
            /* Read vertex coordinates; the file's second value becomes the negated z */
            x = readFloat(is);
            z = -readFloat(is);
            y = readFloat(is);

            /* Update bounding box coordinates */
            if (firstVertex)
            {
                /* Initialize min/max values with first vertex */
                firstVertex = false;
                maxX = x;
                minX = x;
                maxY = y;
                minY = y;
                maxZ = z;
                minZ = z;
            }
            else
            {
                /* Update min/max bounds */
                if (x > maxX)
                    maxX = x;
                if (y > maxY)
                    maxY = y;
                if (z > maxZ)
                    maxZ = z;
                if (x < minX)
                    minX = x;
                if (y < minY)
                    minY = y;
                if (z < minZ)
                    minZ = z;
            }

            currentObject.vertices[nv++] = x;
            currentObject.vertices[nv++] = y;
            currentObject.vertices[nv++] = z;
        }
    }

    /**
     * Reads face data from the input stream.
     * 
     * @param is Input stream containing the 3DS data
     * @throws IOException If an I/O error occurs while reading the stream
     */
    private void readFaces(InputStream is) throws IOException
    {
        int faceCount = readShort(is);

        /* Each face has 3 vertex indices (0-based) */
        currentObject.indices = new int[faceCount * 3];

        int offset = 0;
        for (int i = 0; i < faceCount; i++)
        {
            /* Read the 3 vertex indices for this triangle */
            currentObject.indices[offset++] = readShort(is);
            currentObject.indices[offset++] = readShort(is);
            currentObject.indices[offset++] = readShort(is);
            /* Skip face flags */
            readShort(is);
        }
    }

    /**
     * Reads UV (texture mapping) coordinates from the input stream.
     * 
     * @param is Input stream containing the 3DS data
     * @throws IOException If an I/O error occurs while reading the stream
     */
    private void readUVs(InputStream is) throws IOException
    {
        int uvCount = readShort(is);

        /* Each UV has 2 float values (u, v) */
        currentObject.uvs = new float[uvCount * 2];

        float u, v;
        int offset = 0;
        for (int i = 0; i < uvCount; i++)
        {
            /* Read U and V coordinates for this vertex */
            u = readFloat(is);
            // V is negated to flip the texture vertically for this renderer.
            v = -readFloat(is);

            currentObject.uvs[offset++] = u;
            currentObject.uvs[offset++] = v;
        }
    }

    /**
     * Returns the list of loaded 3D objects from the 3DS file.
     * 
     * @return ArrayList containing all loaded 3D objects
     */
    public ArrayList getObjects()
    {
        return objects;
    }

    /**
     * Loads a 3DS file from the specified input stream.
     * 
     * @param in Input stream containing the 3DS data
     */
    public void load(InputStream in)
    {
        firstVertex = true;// Mark start of parsing
        // Buffered because all reads go byte by byte.
        InputStream is = new BufferedInputStream(in);

        // Clear existing data
        objects.clear();
        materials.clear();

        try
        {
            readChunkHeader(is);
            if (chunkId == CHUNK_MAIN)
            {
                // Process chunks until end of file
                while (!endOfFile)
                {
                    readChunk(is);
                }
            }
        }
        catch (IOException ex)
        {
            // A read failure leaves whatever objects and materials were parsed so far.
            ex.printStackTrace();
        }
    }

    /**
     * Loads a 3DS file from the application assets.
     * 
     * @param file Name of the file in the assets directory
     */
    public void loadAsset(String file)
    {
        try
        {
            InputStream in = context.getAssets().open(file);
            try
            {
                load(in);
            }
            finally
            {
                // Closed even if load throws; any exception here is silently ignored.
                in.close();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns the minimum coordinates of the model's bounding box.
     * 
     * @return SimpleVector containing the X, Y, Z coordinates of the minimum bounds
     */
    public SimpleVector getMin()
    {
        return new SimpleVector(minX, minY, minZ);
    }

    /**
     * Returns the maximum coordinates of the model's bounding box.
     * 
     * @return SimpleVector containing the X, Y, Z coordinates of the maximum bounds
     */
    public SimpleVector getMax()
    {
        return new SimpleVector(maxX, maxY, maxZ);
    }

    /**
     * Reads a null-terminated string from the input stream.
     * 
     * @param is Input stream containing the 3DS data
     * @return String read from the stream
     * @throws IOException If an I/O error occurs while reading the stream
     */
    protected String readString(InputStream is) throws IOException
    {
        String s = "";
        int b;
        /*
         * Read bytes until we hit a null byte or the end of the stream, appending each as a
         * character
         */
        while ((b = is.read()) > 0)
        {
            // Each byte becomes one char, so only single-byte text comes through intact.
            s += (char) (byte) b;
        }
        return s;
    }

    /**
     * Reads a 32-bit integer from the input stream.
     * Little-endian byte order.
     * 
     * @param is Input stream containing the 3DS data
     * @return The read integer value
     * @throws IOException If an I/O error occurs while reading the stream
     */
    protected int readInt(InputStream is) throws IOException
    {
        // Little-endian: bytes 01 00 00 00 give 1. At end of stream each read returns -1, so the
        // result is -1.
        return (is.read() | (is.read() << 8) | (is.read() << 16) | (is.read() << 24));
    }

    /**
     * Reads a 16-bit short from the input stream.
     * Little-endian byte order.
     * 
     * @param is Input stream containing the 3DS data
     * @return The read short value as an integer
     * @throws IOException If an I/O error occurs while reading the stream
     */
    protected int readShort(InputStream is) throws IOException
    {
        return is.read() | (is.read() << 8);
    }

    /**
     * Reads a 32-bit floating-point number from the input stream.
     * 
     * @param is Input stream containing the 3DS data
     * @return The read float value
     * @throws IOException If an I/O error occurs while reading the stream
     */
    protected float readFloat(InputStream is) throws IOException
    {
        /* Float is read as an integer and converted using intBitsToFloat */
        return Float.intBitsToFloat(readInt(is));
    }

    /**
     * Returns the map of materials from the loaded 3DS file.
     * 
     * @return HashMap containing all materials by their names as keys
     */
    public HashMap getMaterials()
    {
        return materials;
    }
}
