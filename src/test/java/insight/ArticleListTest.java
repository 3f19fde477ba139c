package insight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.insight.ui.detail.ArticleDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.article.ui.ArticleListBinder;
import app.coroutines.ReceiptRenderer;
import app.model2.ArticlePage;
import com.seltavio.dalnolor.R;
import app.coroutines.FileStorage2;
import app.coroutines.InsightPrefs;
import app.model2.Article;
import resourceserver.LocalResourceServer;

/** Articles come from the local replacement of the article server, list, open, and keep likes. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
    private LocalResourceServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalResourceServer(0, LocalResourceServer.defaultContent()).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Downloads the articles of json ({"id": version}) and waits until entry is recorded. */
    private void download(String json, String entry) throws InterruptedException {
        FileStorage2.updateDownloads(RuntimeEnvironment.getApplication(), json, "insight_new/",
                server.url() + "/insight/baby/", FileStorage2.DownloadMode.AWS);
        String saved = "";
        for (int i = 0; i < 100 && !saved.contains(entry); i++) {
            Thread.sleep(100);
            saved = InsightPrefs.getInstance().getSavedInsight(RuntimeEnvironment.getApplication());
        }
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : texts(view, new ArrayList<>())) sb.append(t.getText()).append('|');
        return sb.toString();
    }

    @Test
    public void listShowsDownloadedArticlesAndOneOpensToItsPages() throws Exception {
        InsightPrefs.getInstance().setSavedInsight(RuntimeEnvironment.getApplication(), "");
        // the second list holds one newer article: only that one is fetched
        download("{\"1001\":1}", "1001_1#");
        download("{\"1001\":1,\"1002\":2}", "1002_2#");
        ArrayList<Article> articles = FileStorage2.getCachedList(RuntimeEnvironment.getApplication());
        assertEquals(2, articles.size());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        host.setContentView(list);
        ArticleListBinder.bind(host, list, articles, "list");
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 1500);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = allText(list);
        assertTrue(shown, shown.contains("Cycle basics"));
        assertTrue(shown, shown.contains("Sleep and your period"));

        // the second card (after the leading loading row) opens the detail screen at that article
        View card = list.findViewHolderForAdapterPosition(2).itemView;
        ((View) card.findViewById(R.id.card_background).getParent()).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("article_index", -1));

        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String page = allText(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("Sleep and your period"));
    }

    @Test
    public void anArticleOpenedTwiceHasItsIntroPageOnce() throws Exception {
        InsightPrefs.getInstance().setSavedInsight(RuntimeEnvironment.getApplication(), "");
        download("{\"1001\":1}", "1001_1#");
        ArrayList<Article> articles = FileStorage2.getCachedList(RuntimeEnvironment.getApplication());
        Article article = articles.get(0);
        assertNotNull(article.getHeader());
        int pages = article.getItems().size();

        // opened and closed once, then opened again from the same list
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("articles", articles).putExtra("article_index", 0).putExtra("page_from", "list");
        Robolectric.buildActivity(ArticleDetailActivity.class, first).setup().destroy();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, articles, 0, 0, "list");
        Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the intro page comes first, once, before the article's own pages
        assertEquals(pages + 1, article.getItems().size());
        assertEquals(article.getHeader(), article.getItems().get(0));
    }

    @Test
    public void movingOnBeforeTheFirstTimerStartLeavesOneTimerTicking() throws Exception {
        InsightPrefs.getInstance().setSavedInsight(RuntimeEnvironment.getApplication(), "");
        download("{\"1001\":1,\"1002\":2}", "1002_2#");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("articles", FileStorage2.getCachedList(RuntimeEnvironment.getApplication()))
                .putExtra("article_index", 0).putExtra("page_from", "list");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();

        // the reader moves to the next article at once, before the screen's delayed timer start
        detail.goNext();
        Field timer = ArticleDetailActivity.class.getDeclaredField("autoTimer");
        timer.setAccessible(true);
        Timer first = (Timer) timer.get(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the timer started first was cancelled (a cancelled Timer takes no more tasks)
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void onlyNewerVersionsAreDownloadedAndMissingPackagesAreNotRecorded() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        InsightPrefs.getInstance().setSavedInsight(app, "1002_2#");
        // 1002 is at version 2 already; 1001 is new; 1003 is not on the server
        FileStorage2.updateDownloads(app, "{\"1001\":1,\"1002\":2,\"1003\":1}", "insight_new/",
                server.url() + "/insight/baby/", FileStorage2.DownloadMode.AWS);
        for (int i = 0; i < 100 && !InsightPrefs.getInstance().getSavedInsight(app).contains("1001_1"); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        String saved = InsightPrefs.getInstance().getSavedInsight(app);
        assertTrue(saved, saved.contains("1001_1#"));
        assertFalse(saved, saved.contains("1003"));
        assertNotNull(FileStorage2.getCachedItem(app, 1001));
        assertEquals(2, FileStorage2.getCachedItem(app, 1001).getItems().size());
    }

    @Test
    public void aCellWhoseMarginTopHasAUnitKeepsItsArticle() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        java.io.File dir = new java.io.File(FileStorage2.getItemDir(app, 1009), "language");
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "en").toPath(), ("[{\"listdata\":[{\"content\":[[{\"value\":\"Hi\","
                + "\"style\":{\"margin-top\":\"10px\"}}]]}]}]").getBytes("UTF-8"));
        assertNotNull(FileStorage2.getCachedItem(app, 1009));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = report.PdfEngineShadow.class)
    public void aPdfPageWithoutAnImageNameDrawsItsThumbnail() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        java.io.File images = new java.io.File(FileStorage2.getItemDir(app, 1010), "images");
        images.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(images, "cover"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a page with a thumbnail ("background-image") and no image name, its image at its own size
        ArticlePage page = new ArticlePage();
        page.setWidth(1010);
        page.setHint("cover");
        page.setSubtitle("#FFFFFF");
        page.setWeight(1);
        Article article = new Article();
        article.getItems().add(page);
        PrintAttributes attrs = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        ReceiptRenderer.PageCanvas canvas = new ReceiptRenderer.PageCanvas(new PrintedPdfDocument(app, attrs));
        ReceiptRenderer.renderPages(app, article, attrs, false, canvas, canvas.document);

        // the thumbnail was drawn at the top, so the page's cursor stands below its 30 points
        assertEquals(30, canvas.cursorY);
    }

    @Test
    public void likeFlipsAndIsKeptInThePreferences() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        InsightPrefs.getInstance().toggleLiked(app, 1001);
        assertTrue(InsightPrefs.getInstance().isLiked(app, 1001));
        assertFalse(InsightPrefs.getInstance().isLiked(app, 1002));
        String kept = app.getSharedPreferences(prefsName(), 0).getString("liked_insight", "");
        assertTrue(kept, kept.contains("1001"));
        InsightPrefs.getInstance().toggleLiked(app, 1001);
        assertFalse(InsightPrefs.getInstance().isLiked(app, 1001));
    }

    private static String prefsName() {
        return "insight";
    }
}
