/*
 * Builds the home screen: a greeting with the logged-in user's name, an image slider read from
 * saved JSON, and a two-column grid of feature tiles whose taps open different activities.
 * onCreate gets the preferences and view models and starts the category fetches. onCreateView then
 * inflates the layout, builds the full tile catalog, keeps four tiles, wires the grid and slider,
 * and publishes a static callback that rewrites the greeting. The host context is held from
 * onAttach to onDetach, and every view-building step depends on it. onResume rewrites the greeting
 * each time the screen returns, and onViewCreated loads a saved list of YouTube entries from
 * preferences.
 */
package com.tornevo.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.AudioActivity;
import com.tornevo.core.activity.BlogActivity;
import com.tornevo.core.activity.CategorizedCourseActivity;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.CurrentAffairsActivity;
import com.tornevo.core.activity.DailyQuizActivity;
import com.tornevo.core.activity.DoubtActivity;
import com.tornevo.core.activity.ExampurStyleCourseActivity;
import com.tornevo.core.activity.GoogleDriveCourseActivity;
import com.tornevo.core.activity.HomeStoreActivity;
import com.tornevo.core.activity.JobAlertActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.MockTestPDFActivity;
import com.tornevo.core.activity.NavigationLiveClassActivity;
import com.tornevo.core.activity.NewQuizTestSeriesActivity;
import com.tornevo.core.activity.NoteActivity;
import com.tornevo.core.activity.PDFNotesDynamicActivity;
import com.tornevo.core.activity.PreviousYearsPaperActivity;
import com.tornevo.core.activity.QRScannerActivity;
import com.tornevo.core.activity.StudyMaterialActivity;
import com.tornevo.core.activity.SyllabusActivity;
import com.tornevo.core.activity.TableActivity;
import com.tornevo.core.activity.TeachersActivity;
import com.tornevo.core.activity.TestSeriesActivity;
import com.tornevo.core.activity.TimeTableActivity;
import com.tornevo.core.activity.YoutubeClassActivity;
import com.tornevo.core.activity.YoutubeClassActivity2;
import com.tornevo.core.activity.ZoomRecordActivity;
import com.tornevo.core.adapter.HomeGridAdapter;
import com.tornevo.core.adapter.SliderAdapterExample;
import com.tornevo.core.listener.HomeListener;
import com.tornevo.core.model.CourseCategoryItem;
import com.tornevo.core.model.GridModel;
import com.tornevo.core.model.SliderModel;
import com.tornevo.core.model.YoutubeApiResponseItem;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.SpacingItemDecoration;
import com.tornevo.core.utils.Tools;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.DashboardViewModel;
import com.tornevo.core.viewmodel.SettingViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * As a HomeListener it exposes setCategories, setSlider and hideDialog to code holding the
 * listener; setSlider is also called directly during view creation.
 */
public class HomeFragment extends Fragment implements HomeListener {

    public static final String TAG = "HomeFragment";

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable between those callbacks;
     * resources, LoginManager, tile spacing and the restart cast all read it.
     */
    private Context context;
    private Resources resources;
    View root;
    private DashboardViewModel dashboardViewModel;
    private CourseViewModel courseViewModel;
    private SettingViewModel settingViewModel;
    /**
     * Holds the generic type List<SliderModel> so Gson builds SliderModel elements instead of
     * plain maps; onCreateView assigns it before setSlider reads it.
     */
    Type type;
    private List<SliderModel> sliderlist;
    private List<YoutubeApiResponseItem> youtubeApis;
    TextView usernameText;
    private SharedPreferences sharedpreferences;
    LoginManager loginManager;
    /**
     * The list the grid adapter actually shows; totalTiles keeps the full catalog that is first
     * copied into it.
     */
    private ArrayList<GridModel> items;
    private ArrayList<GridModel> totalTiles;
    private RecyclerView gridrecycle;
    private RecyclerView featured_recycle;
    SliderView sliderView;
    private FrameLayout featuredVideoContainer;
    private RelativeLayout languageHolder;
    private Runnable runnable = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy clears runnable's
     * posts from it.
     */
    private Handler handler = new Handler();

    /**
     * Null until the first view of any instance is created, so calling onNameChanged before then
     * throws a NullPointerException.
     */
    public static SettingsInterface settingsInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull makes a missing host activity fail here at once rather than deep inside
        // AppUtil.
        sharedpreferences = AppUtil.getAppPreferences(Objects.requireNonNull(getActivity()));
        youtubeApis = new ArrayList<>();

        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        settingViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);

        // Started in onCreate so they run once per fragment instance, not each time the view is
        // rebuilt.
        courseViewModel.fetchCategories();
        courseViewModel.fetchGoogleDriveCategories();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_home, container, false);
        // Uses the context stored by onAttach, which the lifecycle runs before view creation.
        resources = context.getResources();
        type = new TypeToken<List<SliderModel>>() {
        }.getType();
        loginManager = new LoginManager(context);
        usernameText = root.findViewById(R.id.usernamemain);
        sliderView = root.findViewById(R.id.slider);
        featuredVideoContainer = root.findViewById(R.id.featured_video_container);
        languageHolder = root.findViewById(R.id.language_holder);

        // The checks guarantee at least one character, so substring(0, 1) has something to take;
        // for example "aBC" becomes "Abc". Html.fromHtml parses any markup in the name, and %s
        // writes out its plain text.
        if (loginManager.getname() != null && !loginManager.getname().isEmpty() && loginManager.getname().length() > 0) {
            String name = loginManager.getname();
            String capitalizedName = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            String hello = resources.getString(R.string.hello_);
            usernameText.setText(String.format("%s, %s!", hello, Html.fromHtml(capitalizedName)));
        } else {
            usernameText.setText(resources.getString(R.string.hello_blank));
        }

        // The language toggle is hidden, though its click listener is still attached below.
        languageHolder.setVisibility(View.GONE);

        items = new ArrayList<>();
        totalTiles = new ArrayList<>();
        // Must run before the items.set calls: it fills items with the 34 catalog tiles, and set
        // on an empty list would throw IndexOutOfBoundsException.
        addAllTiles();

        featuredVideoContainer.setVisibility(View.GONE);

        // Setting up only 4 tiles
        items.set(0, new GridModel("Paid Courses", R.drawable.ic_paid_courses, R.drawable.paid_courses, 0, 1));
        items.set(1, new GridModel("Free Courses", R.drawable.ic_featured_classes, R.drawable.featured_classes, 0, 3));
        items.set(2, new GridModel("Test Series", R.drawable.ic_test_series, R.drawable.test_series, 0, 4));
        items.set(3, new GridModel("Daily Quiz", R.drawable.ic_daily_quiz, R.drawable.daily_quiz, 0, 7));
        // Leaves exactly the four tiles set above, with codes 1, 3, 4 and 7, which the click
        // switch maps to CourseActivity, NavigationLiveClassActivity, TestSeriesActivity and
        // DailyQuizActivity.
        removeRemainingItems();

        // Order matters: the adapter is created from items, so items must already be trimmed;
        // setSlider needs type and sliderView from above; the greeting callback needs usernameText
        // and loginManager.
        initComponent(root);
        setSlider();
        InitSettingsInterface();

        languageHolder.setOnClickListener(v -> {
                // Flips "en" to "hi" and "hi" to "en"; any other stored value is left unchanged,
                // but the activity still restarts.
                if ("en".equals(settingViewModel.getLanguage())) {
                    settingViewModel.setLanguage("hi");
                } else if ("hi".equals(settingViewModel.getLanguage())) {
                    settingViewModel.setLanguage("en");
                }

                // Reuses the host's own launching intent, then finishes and restarts the host so
                // the whole screen is rebuilt with the stored language. The cast requires the
                // attached context to be an Activity.
                Intent intent = ((Activity) context).getIntent();
                Objects.requireNonNull(getActivity()).finish();
                getActivity().startActivity(intent);
        });

        return root;
    }

    /**
     * Removes index 4 repeatedly, each removal shifting later tiles left; a list of 34 takes 30
     * removals, and a list of four or fewer is left untouched.
     */
    private void removeRemainingItems(){
        while (items.size() > 4){
            items.remove(4);
        }
    }

    /**
     * Builds the catalog in a fixed order. The last GridModel argument is the code the click
     * switch dispatches on, so the code, not the title, decides which screen a tile opens, and
     * tiles sharing a code open the same screen.
     */
    private void addAllTiles(){
        totalTiles.add(new GridModel("Paid Courses", R.drawable.ic_paid_courses, R.drawable.paid_courses, 0, 1));
        totalTiles.add(new GridModel("", R.drawable.ic_paid_courses, R.drawable.paid_courses, 0, 16));
        totalTiles.add(new GridModel("Free Courses", R.drawable.ic_featured_classes, R.drawable.youtube_clases, 0, 3));
        totalTiles.add(new GridModel("Free Classes", R.drawable.ic_free_classes, R.drawable.youtube_clases, 0, 2));
        totalTiles.add(new GridModel("Test Series", R.drawable.ic_test_series, R.drawable.test_series, 0, 4));
        totalTiles.add(new GridModel("Daily Quiz", R.drawable.ic_daily_quiz, R.drawable.daily_quiz, 0, 7));
        totalTiles.add(new GridModel("Study Material", R.drawable.ic_study_material, R.drawable.study_material, 0, 5));
        totalTiles.add(new GridModel("Current Affairs", R.drawable.ic_current_affairs, R.drawable.current_affair, 0, 6));
        totalTiles.add(new GridModel("Job Alerts", R.drawable.ic_job_alerts, R.drawable.job_alert, 0, 13));
        totalTiles.add(new GridModel("Previous Year", R.drawable.ic_previous_year, R.drawable.previous_year, 0, 11));
        totalTiles.add(new GridModel("Notes", R.drawable.ic_notes, R.drawable.notes_gradient, 0, 15));
        totalTiles.add(new GridModel("Books", R.drawable.ic_books, R.drawable.test_series, 0, 12));
        totalTiles.add(new GridModel("", R.drawable.ic_discussion, R.drawable.youtube_clases, 0, 14));
        totalTiles.add(new GridModel("", R.drawable.ic_blog, R.drawable.current_affair, 0, 10));
        totalTiles.add(new GridModel("", R.drawable.ic_e_books, R.drawable.current_affair, 0, 17));
        totalTiles.add(new GridModel("", R.drawable.ic_qr_code, R.drawable.current_affair, 0, 18));
        totalTiles.add(new GridModel("", R.drawable.ic_qr_code, R.drawable.current_affair, 0, 19));
        totalTiles.add(new GridModel("Previous Year", R.drawable.ic_previous_year, R.drawable.previous_year, 0, 20));
        totalTiles.add(new GridModel("Timetable", R.drawable.ic_timetable, R.drawable.previous_year, 0, 9));
        totalTiles.add(new GridModel("Mock Test PDF", R.drawable.ic_mock_test_pdf, R.drawable.previous_year, 0, 22));
        totalTiles.add(new GridModel("Syllabus", R.drawable.ic_syllabus, R.drawable.previous_year, 0, 21));
        totalTiles.add(new GridModel("Telegram Group", R.drawable.ic_telegram_group, R.drawable.previous_year, 0, 23));
        totalTiles.add(new GridModel("", R.drawable.ic_pen_drive_courses, R.drawable.pen_drive, 0, 24));
        totalTiles.add(new GridModel("", R.drawable.ic_google_drive_courses, R.drawable.google_drive, 0, 25));
        totalTiles.add(new GridModel("", R.drawable.ic_teachers, R.drawable.teachers, 0, 26));
        totalTiles.add(new GridModel("", R.drawable.ic_teachers, R.drawable.teachers, 0, 27));
        totalTiles.add(new GridModel("", R.drawable.ic_timetable, R.drawable.previous_year, 0, 28));
        totalTiles.add(new GridModel("", R.drawable.ic_zoom_classes, R.drawable.ic_zoom_classes, 0, 30));
        totalTiles.add(new GridModel("", R.drawable.ic_quiz, R.drawable.daily_quiz, 0, 8));
        totalTiles.add(new GridModel("", R.drawable.ic_audio_home, R.drawable.ic_audio_home, 0, 33));
        totalTiles.add(new GridModel("", R.drawable.ic_previous_year, R.drawable.ic_previous_year, 0, 33));
        totalTiles.add(new GridModel("", R.drawable.ic_notes, R.drawable.notes_gradient, 0, 35));
        totalTiles.add(new GridModel("", R.drawable.ic_paid_courses, R.drawable.paid_courses, 0, 36));
        totalTiles.add(new GridModel("", R.drawable.ic_qr_code, R.drawable.current_affair, 0, 16));
        items.addAll(totalTiles);
    }

    /**
     * Two-column grid. setHasFixedSize tells the RecyclerView that content changes will not alter
     * its own size.
     */
    private void initComponent(View root) {
        gridrecycle = root.findViewById(R.id.recyclegrid);
        gridrecycle.setLayoutManager(new GridLayoutManager(getContext(), 2));
        gridrecycle.addItemDecoration(new SpacingItemDecoration(2, Tools.dpToPx(context, 0), true));
        gridrecycle.setHasFixedSize(true);

        HomeGridAdapter gridAdapter = new HomeGridAdapter(getContext(), items);
        gridrecycle.setAdapter(gridAdapter);

        // Dispatches on the tile's type code, whose values match the last number of each GridModel
        // built above; position matters only for code 29. A code with no matching case opens
        // nothing.
        gridAdapter.setOnItemClickListener((view, coursesImage, position, type) -> {
            Intent intent;
            switch (type) {
                case 1:
                    startActivity(new Intent(getContext(), CourseActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getContext(), YoutubeClassActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(getContext(), TestSeriesActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getContext(), NavigationLiveClassActivity.class));
                    break;
                case 7:
                    startActivity(new Intent(getContext(), DailyQuizActivity.class));
                    break;
                case 8:
                    startActivity(new Intent(getContext(), NewQuizTestSeriesActivity.class));
                    break;
                case 11:
                    startActivity(new Intent(getContext(), PreviousYearsPaperActivity.class));
                    break;
                // Codes 12 and 5 both open the study material screen with no extras.
                case 12:
                case 5:
                    startActivity(new Intent(getContext(), StudyMaterialActivity.class));
                    break;
                case 13:
                    startActivity(new Intent(getContext(), JobAlertActivity.class));
                    break;
                case 15:
                    startActivity(new Intent(getContext(), NoteActivity.class));
                    break;
                case 6:
                    startActivity(new Intent(getContext(), CurrentAffairsActivity.class));
                    break;
                case 14:
                    startActivity(new Intent(getContext(), DoubtActivity.class));
                    break;
                case 10: {
                    startActivity(new Intent(getContext(), BlogActivity.class));

                    break;
                }
                // Same screen as codes 5 and 12, but the isEBook flag is set.
                case 17: {
                    // ebook

                    Intent eBookIntent = new Intent(getContext(), StudyMaterialActivity.class);
                    eBookIntent.putExtra("isEBook", true);
                    startActivity(eBookIntent);

                    break;
                }
                case 18:
                    startActivity(new Intent(getContext(), QRScannerActivity.class));
                    break;
                // Sets isBook true, categorizedBook false and onlyBook true; code 37 opens the
                // same screen with the last two flags inverted.
                case 19: {
                    //books


                    Intent booksIntent = new Intent(getContext(), StudyMaterialActivity.class);
                    booksIntent.putExtra("isBook", true);
                    booksIntent.putExtra("categorizedBook", false);
                    booksIntent.putExtra("onlyBook", true);
                    startActivity(booksIntent);

                    break;
                }
                case 20: {
                    startActivity(new Intent(getContext(), YoutubeClassActivity2.class));

                    break;
                }
                case 21:
                    startActivity(new Intent(getContext(), SyllabusActivity.class));
                    break;
                case 22:
                    startActivity(new Intent(getContext(), MockTestPDFActivity.class));
                    break;
                // Checks through the package manager that the package named in resources is
                // installed. If it is, a view intent limited to that package is started; otherwise
                // a short toast is shown.
                case 23: {
                    if (AppUtil.isPackageInstalled(resources.getString(R.string.telegram_package), getActivity().getPackageManager())) {
                        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                        telegramIntent.setPackage(resources.getString(R.string.telegram_package));
                        startActivity(telegramIntent);
                    } else {
                        Toast.makeText(getContext(), resources.getString(R.string.telegram_not_installed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 24: {

                    startActivity(new Intent(getContext(), HomeStoreActivity.class));

                    break;
                }
                case 25: {

                    startActivity(new Intent(getContext(), GoogleDriveCourseActivity.class));

                    break;
                }
                case 26: {

                    startActivity(new Intent(getContext(), TeachersActivity.class));

                    break;
                }
                // Same TestSeriesActivity as code 4, with the CTET boolean extra added.
                case 27: {
                    Intent testSeries = new Intent(getContext(), TestSeriesActivity.class);
                    testSeries.putExtra("CTET", true);
                    startActivity(testSeries);

                    break;
                }
                case 28: {

                    startActivity(new Intent(getContext(), TableActivity.class));

                    break;
                }
                // Codes 9 and 31 both open the timetable.
                case 9:
                case 31:
                    startActivity(new Intent(getContext(), TimeTableActivity.class));
                    break;

                case 16:{
                    startActivity(new Intent(getContext(), CategorizedCourseActivity.class));
                    break;
                }
                case 30: {
                    startActivity(new Intent(getContext(), ZoomRecordActivity.class));
                    break;
                }
                // The grid position picks the class extra: positions 0 to 4 map to classes 6 to
                // 10, so position 2 sends class 8.
                case 29: {

                    switch (position) {
                        case 0:
                            intent = new Intent(getContext(), CourseActivity.class);
                            intent.putExtra("class", 6);
                            break;
                        case 1:
                            intent = new Intent(getContext(), CourseActivity.class);
                            intent.putExtra("class", 7);
                            break;
                        case 2:
                            intent = new Intent(getContext(), CourseActivity.class);
                            intent.putExtra("class", 8);
                            break;
                        case 3:
                            intent = new Intent(getContext(), CourseActivity.class);
                            intent.putExtra("class", 9);
                            break;
                        case 4:
                            intent = new Intent(getContext(), CourseActivity.class);
                            intent.putExtra("class", 10);
                            break;
                        default:
                            intent = null;
                            break;
                    }
                    startActivity(intent);

                    break;
                }
                // Opens CourseActivity like code 1, but with the is_paid_free_course flag.
                case 32: {
                    Intent paidFreeCourseIntent = new Intent(getContext(), CourseActivity.class);
                    paidFreeCourseIntent.putExtra("is_paid_free_course", true);
                    startActivity(paidFreeCourseIntent);
                    break;
                }
                case 33: {
                    startActivity(new Intent(getContext(), AudioActivity.class));
                    break;
                }
                case 34: {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                    break;
                }
                case 35: {
                    startActivity(new Intent(getContext(), PDFNotesDynamicActivity.class));

                    break;
                }
                // Opens a different course screen with liveBatch set to true.
                case 36: {
                    Intent liveBatchIntent = new Intent(getContext(), ExampurStyleCourseActivity.class);
                    liveBatchIntent.putExtra("liveBatch", true);
                    startActivity(liveBatchIntent);
                    break;
                }
                case 37: {

                    Intent categorizedBooksIntent = new Intent(getContext(), StudyMaterialActivity.class);
                    categorizedBooksIntent.putExtra("isBook", true);
                    categorizedBooksIntent.putExtra("categorizedBook", true);
                    categorizedBooksIntent.putExtra("onlyBook", false);
                    startActivity(categorizedBooksIntent);

                    break;
                }
            }
        });

        featured_recycle = root.findViewById(R.id.featuredvideorecyle);

    }

    @Override
    public void setCategories(@NonNull List<CourseCategoryItem> categoryItemList) {

    }

    @Override
    public void setSlider() {

        // If the key is absent, json is null and Gson returns null, so the slider is left
        // unconfigured.
        String json = sharedpreferences.getString("SLIDER_LIST", null);
        Gson gson = new Gson();
        sliderlist = gson.fromJson(json, type);
        if (sliderlist != null) {
            //instantiate Sliderviewadapter
            SliderAdapterExample adapter = new SliderAdapterExample(getActivity(), sliderlist);
            sliderView.setSliderAdapter(adapter);
            sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
            sliderView.setIndicatorSelectedColor(Color.WHITE);
            sliderView.setIndicatorUnselectedColor(Color.GRAY);
            // Slides advance every 10 seconds, back and forth. Auto-cycling starts only after the
            // adapter and all options are set.
            sliderView.setScrollTimeInSec(10); //set scroll delay in seconds :
            sliderView.startAutoCycle();
        }
    }

    /**
     * The cast requires the host to be MainActivity; another host throws ClassCastException, and a
     * detached fragment gets null from getActivity.
     */
    @Override
    public void hideDialog() {
        ((MainActivity) getActivity()).dismissPleaseWaitDialog();
    }

    void InitSettingsInterface() {

        // Static, so callers can reach it without a fragment reference. Each view creation
        // replaces it with a lambda bound to this instance's usernameText, loginManager and resources.
        settingsInterface = () -> {

            // Uses the format "hello Name !", for example "aBC" gives "<hello> Abc !", which
            // differs from the "hello, Name!" form built in onCreateView.
            if (loginManager.getname() != null && !loginManager.getname().isEmpty() && loginManager.getname().length() > 0)
                usernameText.setText(String.format("%s %s%s !", resources.getString(R.string.hello_), loginManager.getname().substring(0, 1).toUpperCase(), loginManager.getname().substring(1).toLowerCase()));
            else
                usernameText.setText(resources.getString(R.string.hello_blank));

        };

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This local type shadows the field, so the field keeps the slider list type for later
        // setSlider calls.
        Type type = new TypeToken<List<YoutubeApiResponseItem>>() {
        }.getType();
        youtubeApis = new ArrayList<>();
        String json = sharedpreferences.getString("YOUTUBE_API_LIST", null);

        Gson gson = new Gson();

        // A missing key gives null here, which is replaced by an empty list so size() below
        // returns 0 instead of throwing.
        youtubeApis = gson.fromJson(json, type);

        if (youtubeApis == null) {
            youtubeApis = new ArrayList<>();
        }

        // Logs only the entry count, at error level.
        Timber.e("API List: %d", youtubeApis.size());

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after view creation and again every time the fragment returns to the foreground, so
        // this greeting format replaces the one set in onCreateView. It relies on loginManager and
        // usernameText having been set there.
        if (loginManager.getname() != null && !loginManager.getname().isEmpty() && loginManager.getname().length() > 0)
            usernameText.setText(String.format("%s %s%s !", resources.getString(R.string.hello_), loginManager.getname().substring(0, 1).toUpperCase(), loginManager.getname().substring(1).toLowerCase()));
        else
            usernameText.setText(resources.getString(R.string.hello_blank));
    }

    @Override
    public void onDestroy() {

        // stop callback Handler
        if (runnable != null) {
            // Drops any pending posts of runnable so it cannot run after the fragment is
            // destroyed.
            handler.removeCallbacks(runnable);
        }

        super.onDestroy();
    }

    /**
     * Has a single method, so a lambda can implement it, as InitSettingsInterface does.
     */
    interface SettingsInterface {

        void onNameChanged();
    }
}
