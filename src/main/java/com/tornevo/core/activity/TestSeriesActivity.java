/*
 * Shows paid test series and then the test titles of a chosen series, all in one list whose rows
 * are rebuilt by showRows. The flags showingTitles and showingQuizzes tell onRowClick which
 * backing list a tapped position belongs to. fetch leads to setTestSeries. A series tap stores the
 * series, has the view model report it through setView, and loads titles into setTestTitle. A
 * title tap either loads an existing attempt or checks the attempt count, which ends in
 * testAttemptCountSuccess or testAttemptCountFailure. fetch is overridable so a subclass can load
 * a different set.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.listener.TestSeriesFragmentListener;
import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.listener.TestTitleFragmentListener;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestSubjectiveModel;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

// Paid test series list; a tap swaps the same list to the series' titles.
public class TestSeriesActivity extends PaymentActivity implements TestSeriesFragmentListener, TestSeriesListener, TestTitleFragmentListener {

    /**
     * Protected so subclasses can use it in their own fetch.
     */
    protected TestSeriesViewModel testSeriesViewModel;
    private TextView header, status;
    private Button buy, reattempt;
    /**
     * The adapter's own backing list. It is mutated in place so notifyDataSetChanged shows the new
     * rows.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private List<TestSeriesModel> series = new ArrayList<>();
    private List<NewQuizDataItem> quizzes = new ArrayList<>();
    private List<TestTitleModel> titles = new ArrayList<>();
    /**
     * When neither flag is set, rows are series. Titles are checked before quizzes in onRowClick.
     */
    private boolean showingTitles, showingQuizzes;
    private TestSeriesModel selectedSeries;
    private TestTitleModel selectedTitle;
    /**
     * The last mode given to setTestMode; it is shown in the status text.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_series);
        header = findViewById(R.id.header);
        status = findViewById(R.id.status);
        buy = findViewById(R.id.buy);
        reattempt = findViewById(R.id.reattempt);
        ListView list = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        // Reads selectedSeries, which setView sets. setTestSeries hides this button, and setView
        // shows it again only for a priced series.
        buy.setOnClickListener(v -> testSeriesViewModel.callPaymentApi(this, Integer.parseInt(selectedSeries.getId()), 2, selectedSeries.getTitle(), selectedSeries.getPrice(), 0));
        reattempt.setOnClickListener(v -> testSeriesViewModel.getTestAttemptsCount(this, selectedTitle, true));
        // The view model is fetched before fetch() runs, which needs it. The click lambdas read it
        // only when tapped.
        testSeriesViewModel = ViewModelProviders.of(this).get(TestSeriesViewModel.class);
        fetch();
    }

    protected void fetch() {
        testSeriesViewModel.fetchAllTestSeries(this);
    }

    private void onRowClick(int position) {
        if (showingTitles) {
            // In title mode, PDF and subjective rows follow the titles. With 3 titles and 2 PDFs,
            // positions 3 and 4 are not test titles and are ignored.
            if (position >= titles.size()) return;
            TestTitleModel title = titles.get(position);
            selectedTitle = title;
            testSeriesViewModel.setSelectedTestTitle(title);
            // A stored attempt for this title is loaded directly. Otherwise the attempt count is
            // checked first, as a first attempt rather than a reattempt.
            if (testSeriesViewModel.isTestAttemptPresent(title))
                testSeriesViewModel.getTestAttempt(this, title);
            else
                testSeriesViewModel.getTestAttemptsCount(this, title, false);
        } else if (showingQuizzes) {
            NewQuizDataItem quiz = quizzes.get(position);
            testSeriesViewModel.setSelectedQuizTestSeries(quiz);
            testSeriesViewModel.getSelectedQuizTestSeries(this);
            // The quiz id must be numeric, or parseInt throws NumberFormatException.
            testSeriesViewModel.fetchTestTitleNew(this, Integer.parseInt(quiz.getId()));
        } else {
            // The selection is stored first, so moveToTestTitleFragment works on this series.
            testSeriesViewModel.setSelectedTestSeries(series.get(position));
            moveToTestTitleFragment();
        }
    }

    private void showRows(List<String> items) {
        rows.clear();
        rows.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTestSeries(List<TestSeriesModel> testSeries) {
        series = testSeries;
        showingTitles = false;
        showingQuizzes = false;
        // Clears what a previously opened series left in the header and buttons.
        header.setText("");
        buy.setVisibility(View.GONE);
        reattempt.setVisibility(View.GONE);
        List<String> items = new ArrayList<>();
        // Builds row text such as "Maths  ₹499".
        for (TestSeriesModel m : testSeries) items.add(m.getTitle() + "  ₹" + m.getPrice());
        showRows(items);
    }

    @Override
    public void setQuizTestSeries(List<NewQuizDataItem> quizList) {
        quizzes = quizList;
        showingTitles = false;
        showingQuizzes = true;
        List<String> items = new ArrayList<>();
        for (NewQuizDataItem q : quizList) items.add(q.getTitle());
        showRows(items);
    }

    @Override
    public void setLayoutForNoConnection() {
        dismissPleaseWaitDialog();
        status.setText(R.string.no_connection);
    }

    @Override
    public void moveToTestTitleFragment() {
        testSeriesViewModel.getSelectedTestSeries(this);
        // Uses whatever series setView last stored. That series is the tapped one only if
        // getSelectedTestSeries reports back before returning.
        testSeriesViewModel.fetchTestTitle(this, selectedSeries);
    }

    @Override
    public void setView(TestSeriesModel testSeries) {
        selectedSeries = testSeries;
        header.setText(testSeries.getTitle() + "  ₹" + testSeries.getPrice());
        // The comparison is on the exact string, so a price of "0" hides Buy while "0.00" still
        // shows it.
        buy.setVisibility("0".equals(testSeries.getPrice()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setView(NewQuizDataItem quiz) {
        header.setText(quiz.getTitle());
    }

    @Override
    public void loadingData(boolean isLoading) {
        if (isLoading) showPleaseWaitDialog();
        else dismissPleaseWaitDialog();
    }

    @Override
    public void setTestTitle(List<TestTitleModel> titleList, List<TestPdfModel> pdfs, List<TestSubjectiveModel> subjectives) {
        titles = titleList;
        showingTitles = true;
        List<String> items = new ArrayList<>();
        for (TestTitleModel t : titleList) items.add(t.getTitle());
        // A null PDF or subjective list adds no rows.
        if (pdfs != null) for (TestPdfModel p : pdfs) items.add("PDF: " + p.getTitle());
        if (subjectives != null) for (TestSubjectiveModel s : subjectives) items.add(s.getTitle());
        showRows(items);
    }

    @Override
    public void setTestMode(int mode) {
        this.mode = mode;
        testSeriesViewModel.setTestMode(mode);
        // The reattempt button is shown only when the mode is 3.
        reattempt.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void selectTestTitle(TestTitleModel testTitle) {
        selectedTitle = testTitle;
        testSeriesViewModel.setSelectedTestTitle(testTitle);
        status.setText(getString(R.string.ts_test_mode, mode, testTitle.getTitle()));
    }

    @Override
    public void testAttemptCountSuccess(TestTitleModel testTitle, boolean isReattempt) {
        // A reattempt goes straight to the view model. A first attempt sets mode 1 and selects the
        // title.
        if (isReattempt) {
            testSeriesViewModel.reattemptTest(testTitle, this);
        } else {
            setTestMode(1);
            selectTestTitle(testTitle);
        }
    }

    @Override
    public void testAttemptCountFailure(TestTitleModel testTitle) {
        // When the count check fails, the existing attempt is loaded instead.
        testSeriesViewModel.getTestAttempt(this, testTitle);
    }

    @Override
    public void startPayment(int itemId, int itemType, String desc, String amount) {
        // Converts the amount to hundredths; "199.5" becomes 19950, and any fraction below that is
        // dropped by the cast.
        startPayment(itemId, itemType, desc, (int) (Double.parseDouble(amount) * 100));
    }

    @Override
    public void startPayTMTransaction(int itemId, String amount) {
        Timber.e("startPayTMTransaction " + itemId + " " + amount);
    }

    @Override
    public void onBackPressed() {
        // Back from titles clears the rows and refetches the series list. From any other state the
        // activity handles back normally.
        if (showingTitles) {
            showingTitles = false;
            showRows(new ArrayList<>());
            fetch();
        } else {
            super.onBackPressed();
        }
    }
}
