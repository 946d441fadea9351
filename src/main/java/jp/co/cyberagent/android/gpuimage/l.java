/*
 * Composites a keyed foreground over frames from a native media decoder. The foreground is the
 * first texture, and c() copies each decoded frame into the second. Fully opaque or fully clear
 * foreground pixels mix directly by alpha. Partly clear ones are first pulled toward a gray made
 * from the mean luminance of both inputs. For example, at alpha 0.5 the foreground is half gray,
 * then mixed half and half with the frame. d() stops the decoder once the parent has run its own
 * step.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import com.zalsaza.mediarecord2.MediaNative;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class l extends ce {

    private int j = 0;
    private int k = 0;
    private long l = 0;
    private IntBuffer m;
    private boolean n = false;

    public l() {
        super("precision lowp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "\n" +
                "vec4 finalColor;\n" +
                "if(textureColor.a > 0.0 && textureColor.a < 1.0){\n" +
                "vec3 wight = vec3(0.2125, 0.7154, 0.0721);\n" +
                "float luminance = dot(textureColor.rgb, wight);\n" +
                "float luminance2 = dot(textureColor2.rgb,wight);\n" +
                "luminance = (luminance + luminance2)*0.5;\n" +
                "vec4 grayColor = vec4(vec3(luminance),1.0);\n" +
                "vec4 foreColor = mix(textureColor, grayColor, 1.0-textureColor.a);\n" +
                "\n" +
                "finalColor = mix(textureColor2,foreColor,textureColor.a);\n" +
                "}else{\n" +
                "finalColor = mix(textureColor2, textureColor, textureColor.a);\n" +
                "}\n" +
                "gl_FragColor = vec4(finalColor.rgb,1.0);\n" +
                "}");

    }

    // Reads the next decoded frame and uploads it into the second input texture.
    public void c() {
        // Reading needs a nonzero decoder handle l and n false. A nonzero return from
        // media_read_frame skips the upload, so the previous frame stays in the texture.
        if (l != 0 && !n) {
            ((Buffer) m).position(0);
            if (MediaNative.media_read_frame(l, m.array()) == 0) {
                // When i is -1, texture unit 3 is made active before cp.a runs, and the value cp.a
                // returns is stored back into i.
                if (i == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                }
                i = cp.a(m, j, k, i);
            }
        }
    }

    @Override
    public void d() {
        super.d();
        // Stopping is skipped when no decoder handle was set.
        if (l != 0) {
            MediaNative.media_stop_decoder(l);
        }
    }
}
