/*
 * Singleton that turns a list of image files into one PDF in external storage, with one page per
 * image. savePdf first asks for storage permission. Only when permission is granted does it build
 * the document in a background task and then report the output path or an error message through
 * the listener.
 */
package com.lin.xiahszxing.Tool;

import android.content.Context;
import android.os.Environment;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.lin.xiahszxing.AD.ADSDK;
import com.lin.xiahszxing.Util.BackgroundExecutor;
import com.lin.xiahszxing.inteface.OnBasicListener;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PDFUtils {
    private static final PDFUtils ourInstance = new PDFUtils();

    public static PDFUtils getInstance() {
        return ourInstance;
    }

    private PDFUtils() {
    }

    /**
     * 保存pdf
     *
     * @param imagePathList   图片路径集合
     * @param onBasicListener 结果集合
     */
    public void savePdf(final Context context, final String fileName, final List<String> imagePathList
            , final OnBasicListener onBasicListener) {
        // If permission is refused, the listener is not called; the user only sees a failure
        // toast.
        YYPerUtils.sd(context, "保存到本地需要申请存储权限哦", new OnPerListener() {
            @Override
            public void result(boolean success, String msg) {
                if (success) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The output folder is the external storage root plus
                                // ADSDK.appFlag; mkdirs also creates any missing parent folders.
                                File pdfDir = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag);
                                if (!pdfDir.exists()) {
                                    pdfDir.mkdirs();
                                }
                                // Same folder as pdfDir, so for fileName "scan" the output is
                                // scan.pdf inside it; an existing file of that name is overwritten
                                // by the stream below.
                                File file = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag, fileName + ".pdf");
                                if (!file.exists()) {
                                    new File(file.getParent()).mkdirs();
                                    file.createNewFile();
                                }
                                Document document = new Document();
                                // Zero margins let each image fill its page edge to edge.
                                document.setMargins(0f, 0f, 0f, 0f);
                                // The writer has to be attached before open; opening the document
                                // starts writing to the file.
                                PdfWriter.getInstance(document, new FileOutputStream(file.getAbsolutePath()));
                                document.open();
                                // List order is page order. A path the PDF library cannot read as
                                // an image throws, and the whole call ends in the catch.
                                for (int i = 0; i < imagePathList.size(); i++) {
                                    Image img = Image.getInstance(imagePathList.get(i));
                                    // 设置图片位置属性
                                    img.setAlignment(Element.ALIGN_CENTER);
                                    // 设置页面大小为图片大小
                                    document.setPageSize(new Rectangle(img.getWidth(),
                                            img.getHeight()));
                                    // setPageSize only affects the next page, so it must come
                                    // before newPage for that page to match this image's size.
                                    document.newPage();
                                    document.add(img);
                                }
                                // Closing finishes writing the PDF, and the path is reported only
                                // after that.
                                document.close();
                                // The listener is optional and is called from inside the
                                // background task, not on the caller's thread.
                                if (onBasicListener != null) {
                                    onBasicListener.result(true, file.getAbsolutePath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception, whether from an unreadable image or from I/O, is
                                // reported as a failure together with its message.
                                if (onBasicListener != null) {
                                    onBasicListener.result(false, "操作失败：" + e.getMessage());
                                }
                            }
                        }
                    });
                } else {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "保存失败！");
                }
            }
        });
    }


}
