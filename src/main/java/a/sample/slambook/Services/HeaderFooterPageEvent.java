package a.sample.slambook.Services;

import a.sample.slambook.R;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Writes the app's name at the top of each page of the printed slams, and the page number at the
 * bottom.
 */
public class HeaderFooterPageEvent extends PdfPageEventHelper {

    private final String title;

    public HeaderFooterPageEvent(Context context) {
        title = context.getString(R.string.app_name);
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        float center = (document.left() + document.right()) / 2;
        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(title),
                center, document.top() + 30, 0);
        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                new Phrase("Page " + writer.getPageNumber()), center, document.bottom() - 20, 0);
    }
}
