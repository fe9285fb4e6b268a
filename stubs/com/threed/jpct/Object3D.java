// Stand-in for jPCT-AE's Object3D: keeps the mesh, the transform and the parent link and does the
// transform maths; draws nothing.
package com.threed.jpct;

public class Object3D {

	private Mesh mesh;
	private Object3D parent;

	private final SimpleVector translation = new SimpleVector();
	private final Matrix rotation = new Matrix();
	private final SimpleVector rotationPivot = new SimpleVector();
	private float scale = 1;

	private boolean visible = true;
	private String textureName;
	private int transparency = -1;
	private int transparencyMode;
	private boolean culling = true;
	private GLSLShader shader;
	private IRenderHook renderHook;
	private int addRed, addGreen, addBlue;
	private boolean billboarding;
	private boolean vertexSharing = true;

	/**
	 * coordinates holds x, y, z per vertex, uvs u, v per vertex and indices three vertex numbers
	 * per triangle. The arrays are kept, not copied. textureId is not used.
	 */
	public Object3D(float[] coordinates, float[] uvs, int[] indices, int textureId) {
		mesh = new Mesh(coordinates, uvs, indices);
	}

	/** An object without geometry, used as a parent for others. */
	public static Object3D createDummyObj() {
		return new Object3D(new float[0], new float[0], new int[0], 0);
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void translate(float x, float y, float z) {
		translation.x += x;
		translation.y += y;
		translation.z += z;
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	public void rotateX(float angle) {
		rotation.rotate(1, 0, 0, angle);
	}

	public void rotateY(float angle) {
		rotation.rotate(0, 1, 0, angle);
	}

	public void rotateZ(float angle) {
		rotation.rotate(0, 0, 1, angle);
	}

	public void rotateAxis(SimpleVector axis, float angle) {
		rotation.rotate(axis.x, axis.y, axis.z, angle);
	}

	public void clearRotation() {
		rotation.setIdentity();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setRotationPivot(SimpleVector pivot) {
		rotationPivot.set(pivot);
	}

	/** Makes this the child's only parent. */
	public void addChild(Object3D child) {
		// This replaces any earlier parent, unlike jPCT-AE, where an object can have several
		// parents.
		child.parent = this;
	}

	public void removeChild(Object3D child) {
		if (child.parent == this) {
			child.parent = null;
		}
	}

	/**
	 * Fills target with this object's transformation (scale, then rotation about the rotation
	 * pivot, then translation) followed by that of its parents, and returns it.
	 */
	public Matrix getWorldTransformation(Matrix target) {
		// local(p) = R * (scale * p - pivot) + pivot + translation
		float[] r = rotation.m;
		SimpleVector c = rotationPivot;
		Matrix local = new Matrix();
		float[] l = local.m;
		for (int row = 0; row < 3; row++) {
			l[row * 4] = scale * r[row * 4];
			l[row * 4 + 1] = scale * r[row * 4 + 1];
			l[row * 4 + 2] = scale * r[row * 4 + 2];
		}
		l[3] = c.x - (r[0] * c.x + r[1] * c.y + r[2] * c.z) + translation.x;
		l[7] = c.y - (r[4] * c.x + r[5] * c.y + r[6] * c.z) + translation.y;
		l[11] = c.z - (r[8] * c.x + r[9] * c.y + r[10] * c.z) + translation.z;

		if (parent == null) {
			System.arraycopy(l, 0, target.m, 0, 16);
		} else {
			parent.getWorldTransformation(target);
			target.setProduct(target, local);
		}
		return target;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public void setTexture(String name) {
		textureName = name;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public void setTransparencyMode(int mode) {
		transparencyMode = mode;
	}

	public void setCulling(boolean culling) {
		this.culling = culling;
	}

	public void setShader(GLSLShader shader) {
		this.shader = shader;
	}

	public void setRenderHook(IRenderHook hook) {
		renderHook = hook;
	}

	public void setAdditionalColor(int red, int green, int blue) {
		addRed = red;
		addGreen = green;
		addBlue = blue;
	}

	public void setBillboarding(boolean billboarding) {
		this.billboarding = billboarding;
	}

	public void disableVertexSharing() {
		vertexSharing = false;
	}

	/** Nothing to prepare: there is no renderer. */
	public void build() {
	}

	/**
	 * A new object sharing this one's mesh, with the same transform and settings and no parent.
	 */
	public Object3D cloneObject() {
		Object3D o = createDummyObj();
		o.mesh = mesh;
		o.translation.set(translation);
		System.arraycopy(rotation.m, 0, o.rotation.m, 0, 16);
		o.rotationPivot.set(rotationPivot);
		o.scale = scale;
		o.visible = visible;
		o.textureName = textureName;
		o.transparency = transparency;
		o.transparencyMode = transparencyMode;
		o.culling = culling;
		o.shader = shader;
		o.renderHook = renderHook;
		o.addRed = addRed;
		o.addGreen = addGreen;
		o.addBlue = addBlue;
		o.billboarding = billboarding;
		o.vertexSharing = vertexSharing;
		return o;
	}

	/** Drops this object's geometry; clones keep theirs. */
	public void clearObject() {
		mesh = new Mesh(new float[0], new float[0], new int[0]);
	}

	public Mesh getMesh() {
		return mesh;
	}
}
