/*
 * Keys out one color by setting alpha to 0 on matching pixels while keeping their RGB. The GLSL
 * shader works on hue, saturation and value. Its thresholds widen or narrow with the shadowOfWight
 * tolerance. a() caches both uniform locations, and c() uploads the Java-side tolerance and color
 * to them. Setting a color uploads it at once.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class j extends GPUImageFilter {
    /**
     * Tolerance sent as shadowOfWight. With 0.5, the white branch factor is 0.5*0.5+0.5 = 0.75, so
     * for a key of value 1.0 the cut-off is 1.0 - 0.8039*0.75 ≈ 0.397.
     */
    private float a = 0.50f;
    /**
     * RGBA of the color to remove. Its starting alpha of 0 fails the shader's colorToRemove.a > 0
     * test, so every pixel stays opaque.
     */
    private float[] b = new float[]{0.000f, 0.000f, 0.000f, 0.000f};
    /**
     * Location of shadowOfWight, unset until a() runs.
     */
    private int j;
    /**
     * Location of colorToRemove, unset until a() runs.
     */
    private int i;

    public j() {
        // When both saturations are below 0.1372, the key is treated as white, black or gray by
        // its value, and pixels past a value threshold are cut. For example, a gray key of value
        // 0.5 with tolerance 0.5 removes values from 0.2059 up to 0.7941. Otherwise, a pixel is
        // cut when its hue is within 0.042 of the key's and its saturation and value reach
        // thresholds that move toward the key as tolerance drops.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "precision lowp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "\n" +
                        "uniform float shadowOfWight;\n" +
                        "uniform vec4 colorToRemove;\n" +
                        "\n" +
                        "vec3 converthsv(vec3 color){\n" +
                        "float H;\n" +
                        "float V = max(max(color.r,color.g),color.b);\n" +
                        "float mini = min(min(color.r,color.g),color.b);\n" +
                        "float S = V - mini;\n" +
                        "\n" +
                        "if(V == color.r){\n" +
                        "H = 0.1667 * (color.g - color.b)/(V - mini);\n" +
                        "}else if(V == color.g){\n" +
                        "H = 0.3333 + 0.1667 * (color.b - color.r)/(V - mini);\n" +
                        "}else{\n" +
                        "H = 0.6667 + 0.1667 * (color.r - color.g)/(V - mini);\n" +
                        "}\n" +
                        "\n" +
                        "if(H < 0.0){\n" +
                        " H = H + 1.0;\n" +
                        "}\n" +
                        " return vec3(H,S,V);\n" +
                        "}\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "float alpha = 1.0;\n" +
                        "if(colorToRemove.a > 0.0){\n" +
                        "vec3 removehsv = converthsv(colorToRemove.rgb);\n" +
                        "vec3 texturehsv = converthsv(textureColor.rgb);\n" +
                        "\n" +
                        "float wights = 0.1372;\n" +
                        "if(removehsv.y < wights && texturehsv.y < wights){\n" +
                        "if(removehsv.z > 0.7059){\n" +
                        "float whitew = removehsv.z - (removehsv.z - 0.1961) * (shadowOfWight * 0.5 + 0.5);\n" +
                        "alpha= 1.0 - step(whitew,texturehsv.z);\n" +
                        "}else if(removehsv.z < 0.1961){\n" +
                        "float blackw = 0.1961 + shadowOfWight*0.3922;\n" +
                        "alpha = step(blackw,texturehsv.z);\n" +
                        "}else{\n" +
                        "float blackw = removehsv.z - 0.1961 - 0.1961 * shadowOfWight;\n" +
                        "float whitew = removehsv.z + 0.1961 + 0.1961 * shadowOfWight;\n" +
                        "float a1 = step(blackw, texturehsv.z);\n" +
                        "float a2 = 1.0 - step(whitew, texturehsv.z);\n" +
                        "alpha = 1.0 - a1 * a2;\n" +
                        "}\n" +
                        "}else{\n" +
                        "float wigths2 = removehsv.y - (removehsv.y - wights) * (shadowOfWight * 0.8 + 0.2);\n" +
                        "float wightv2 = removehsv.z - (removehsv.z - 0.1961) * (shadowOfWight * 0.8 + 0.2);\n" +
                        "if(abs(texturehsv.x - removehsv.x) < 0.042){\n" +
                        "float a3 = step(wigths2,texturehsv.y);\n" +
                        "float a4 = step(wightv2,texturehsv.z);\n" +
                        "alpha = 1.0 - a3*a4;\n" +
                        "}\n" +
                        "}\n" +
                        "}\n" +
                        "gl_FragColor = vec4(textureColor.rgb,alpha);\n" +
                        "}");
    }

    @Override
    public void a() {
        super.a();
        // Cached so that c() can upload without looking the names up each time.
        j = GLES20.glGetUniformLocation(m(), "shadowOfWight");
        i = GLES20.glGetUniformLocation(m(), "colorToRemove");
    }

    @Override
    public void b() {
        super.b();
        // Pushes the current tolerance and color again after the parent's step.
        c();
    }

    /**
     * Sends field a to shadowOfWight and array b to colorToRemove through the inherited setters,
     * using the locations that a() cached.
     */
    public void c() {
        a(j, a);
        b(i, b);
    }

    // Sets the color to remove and marks it active through its alpha component.
    public void a(float red, float green, float blue) {
        b[0] = red;
        b[1] = green;
        b[2] = blue;
        b[3] = 1;
        // Applies the new color immediately instead of waiting for b().
        c();
    }
}
