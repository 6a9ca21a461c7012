/*
 * Builds a Swing panel that stacks a path view, a sequence controller and a measuring tool
 * vertically, all fed from one StellarSequence of StellarFrame rows. Three static factories each
 * load the same classpath background image and build a frame table. getDefault and getDefaultOrig
 * hard-code full tables. getDefaultFromEvolution4a fills in sparse key frames by splitting time
 * evenly and converting pixel positions back into temperature and luminosity, printing each result
 * in the tables' row format. Instance fields hold a log10-based mapping from temperature,
 * luminosity and radius to screen columns, rows and radii, and the tables' pixel columns sit close
 * to what that mapping gives.
 */
package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A vertical BoxLayout panel. The controller is given the sequence and the measuring tool is given
 * the path. The world-to-screen fields below are per instance and get their values from field
 * initializers before any constructor body runs.
 */
public class StellarEvolution extends JPanel {
	/**
	 * These four references start as null and are replaced in the three-argument constructor,
	 * which both constructors reach.
	 */
	StellarSequence sequence = null;
	StellarPath stellarPath = null;
	StellarSequenceController controlPanel = null;
	StellarMeasuringTool measuringTool = null;

	/**
	 * Builds a StellarPath from the same image and sequence and delegates, so the path and the
	 * controller work off one sequence object. The factories below pass a null bg here when the
	 * image cannot be loaded.
	 */
	public StellarEvolution(ImageIcon bg, StellarSequence seq) {
		this(bg, seq, new StellarPath(bg, seq));
	}

	/**
	 * The caller keeps sp and seq consistent, since the controller is built from seq while the
	 * path shown and the measuring tool use sp.
	 */
	public StellarEvolution(ImageIcon bg, StellarSequence seq, StellarPath sp) {
		// members
		sequence = seq;
		stellarPath = sp;
		// The controller gets the sequence itself, not the path.
		controlPanel = new StellarSequenceController(seq);
		// Handed the stellarPath field assigned just above, so the tool works on the very
		// component displayed over it. Assigning stellarPath first matters; in the other order the
		// tool would receive null.
		measuringTool = new StellarMeasuringTool(stellarPath);
		// layout
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// BoxLayout.Y_AXIS stacks children in add order, so the path sits on top, the controller
		// in the middle and the measuring tool at the bottom.
		add(stellarPath);
		add(controlPanel);
		add(measuringTool);
	}

	/**
	 * Static, so it is set when the class initializes, before any instance field initializer below
	 * calls log10.
	 */
	private static final double LOG_10_SCALE = 1.0 / Math.log(10);

	/**
	 * Natural log times 1/ln 10 gives the base-10 log, up to rounding error. For example,
	 * log10(40000) is about 4.602 and log10(0.0001) is -4. Zero gives negative infinity and a
	 * negative input gives NaN, and the mapping methods feed those straight into Math.round.
	 */
	public static final double log10(double x) {
		return LOG_10_SCALE * Math.log(x);
	}

	// take a real plot coordinate space value and convert it to
	// screen pixel
	private double minWorldX = log10(40000);
	/**
	 * The X range runs hot to cool: minWorldX is log10(40000), about 4.602, and maxWorldX is
	 * log10(3000), about 3.477. Larger temperatures therefore land further left, toward column
	 * 148.
	 */
	private double maxWorldX = log10(3000);
	private int minScreenX = 148;
	private int maxScreenX = 511;
	/**
	 * Each derived field reads fields declared above it, and Java runs instance initializers in
	 * text order, so these must stay below their inputs.
	 */
	private int screenDx = maxScreenX - minScreenX;
	private double worldDx = maxWorldX - minWorldX;
	/**
	 * screenDx is the int 363 and worldDx is about -1.125, so the int is widened and dsdwx is
	 * about -322.7 pixels per decade. The negative sign is what puts hotter values on the left.
	 */
	private double dsdwx = screenDx / worldDx;

	/**
	 * Luminosity spans 0.0001 to 10,000,000, so in log space it runs from -4 to 7 and worldDy is
	 * 11 decades.
	 */
	private double minWorldY = log10(.0001);
	private double maxWorldY = log10(10000000);
	private int minScreenY = 529;
	private int maxScreenY = 54;
	/**
	 * maxScreenY is nearer the top than minScreenY, so screenDy is -475. Rows therefore shrink as
	 * luminosity grows, which fits Swing's downward y axis.
	 */
	private int screenDy = maxScreenY - minScreenY;
	private double worldDy = maxWorldY - minWorldY;
	/**
	 * About -43.18 rows per decade.
	 */
	private double dsdwy = screenDy / worldDy;

	/**
	 * Radius spans 0.006 to 208, about -2.222 to 2.318 in log space, and maps to 10 to 40 pixels.
	 */
	private double minWorldR = log10(0.006);
	private double maxWorldR = log10(208);
	private int minScreenR = 10;
	private int maxScreenR = 40;
	private int screenDr = maxScreenR - minScreenR;
	private double worldDr = maxWorldR - minWorldR;
	/**
	 * 30 / 4.540 gives about 6.61 pixels per decade. Unlike X and Y, this slope is positive, so
	 * larger radii give larger values.
	 */
	private double drdw = screenDr / worldDr;

	/**
	 * Shifts the log radius so it starts at minWorldR, scales by drdw, rounds, then adds
	 * minScreenR. For r = 1 the log is 0, and (0 + 2.222) * 6.61 is about 14.7, which rounds to 15
	 * and gives 25. Values outside 0.006..208 are not clamped and land outside 10..40. A negative
	 * r yields NaN, which Math.round turns into 0, giving 10.
	 */
	public int worldToScreenR(double r) {
		// convert to log space
		double logr = log10(r);
		// shift and rescale
		int screenR = (int) Math.round((logr - minWorldR) * drdw) + minScreenR;
		return screenR;
	}

	/**
	 * For T = 5770 the log is about 3.761. Minus 4.602 gives -0.841, and times -322.7 that is
	 * about 271.3, which rounds to 271; adding 148 gives column 419, the x stored with the Main
	 * Sequence frames. T = 40000 gives 148 and T = 3000 gives 511, and temperatures beyond that
	 * range extrapolate past those columns.
	 */
	public int worldToScreenX(double plotx) {
		// convert to log space
		double logx = log10(plotx);
		// shift and rescale
		int screenX = (int) Math.round((logx - minWorldX) * dsdwx) + minScreenX;
		return screenX;
	}

	/**
	 * For L = 1 the log is 0, and 0 - (-4) = 4. Times about -43.18 that is -172.7, which rounds to
	 * -173, and 529 - 173 gives row 356. L = 0.0001 gives 529 and L = 1e7 gives 54.
	 */
	public int worldToScreenY(double ploty) {
		// convert to log space
		double logy = log10(ploty);
		// shift and rescale
		int screenY = (int) Math.round((logy - minWorldY) * dsdwy) + minScreenY;
		return screenY;
	}

	public double screenToWorldX(int x) {
		return 0.0;
	}

	public double screenToWorldY(int y) {
		return 0.0;
	}

	/**
	 * Builds the panel from a fixed table of 116 rows, steps 0 to 115, with times reaching about
	 * 1.307e10. The array order is the order in which the rows enter the StellarSequence. main
	 * uses this factory.
	 */
	static final StellarEvolution getDefault() {
		// construct the background image
		ImageIcon bgImage = null;
		// getResource returns null when the image is not on the classpath; building an ImageIcon
		// from that null throws, and the catch absorbs it. The panel is still built, and the null
		// image is handed on to StellarPath.
		try {
			// getResource is given an absolute path, so the image is looked up from the classpath
			// root, not relative to this package.
			URL url = ImageMap.class.getResource("/spex/images/stellar_evolution.jpg");
			// If this throws an Exception, bgImage stays null.
			bgImage = new ImageIcon(url);
		} catch( Exception e ) {
			// unable to load the stellar evolution image
			DebugOutput.printError("Error: Unable to load background image!", e);
		}
		// construct the default stellar sequence
		// Each row is, in order: step index, start, end, T, L, R, pixel x, pixel y, description,
		// matching the print format in getDefaultFromEvolution4a. A row's end is normally the next
		// row's start. Rows whose start equals their end hold a point in the path with no time
		// span of its own. The x,y pixels roughly follow the mappings above; for example, T = 3000
		// sits near column 511 and L = 1 near row 356.
		StellarFrame[] stellarFrames = {
			new StellarFrame(	0.0,	10000.0,	12500.0,	2000.0,	80.0,	74.45,	567, 273, ""),
			new StellarFrame(	1.0,	12500.0,	49999.0,	2223.1207577378746,	89.44971215544483,	65.0875,	553, 272, ""),
			new StellarFrame(	2.0,	49999.0,	49999.0,	2474.2759029703866,	94.34890020649767,	37.000749,	538, 271, ""),

			new StellarFrame(	3.0,	49999.0,	49999.0,	2734.2246388271215,	99.51641828322893,	37.000749,	524, 270, ""),
			new StellarFrame(	4.0,	50000.0,	75000.0,	3000.0,	100.0,	37.0,	510, 269, ""),
			new StellarFrame(	5.0,	75000.0,	99999.0,	3221.894404230774,	94.34890020649767,	30.655,	501, 271, ""),

			new StellarFrame(	6.0,	100000.0,	550000.0,	3500.0,	80.0,	24.31,	489, 273, "1*"),
			new StellarFrame(	7.0,	550000.0,	999999.0,	3689.7113609014837,	61.58482110660267,	18.735,	482, 279, ""),

			new StellarFrame(	8.0,	1E06,	2.1285714285714286E06,	4000.0,	40.0,	13.16,	471, 287, "2*"),
			new StellarFrame(	9.0,	2.1285714285714286E06,	8.899999E06,	4077.354389227922,	27.67612370754231,	11.482857142857144,	468, 294, ""),

			new StellarFrame(	10.0,	8.899999E06,	8.899999E06,	4195.410681384232,	15.394600425361926,	1.4200014860759493,	464, 305, ""),
			new StellarFrame(	11.0,	8.899999E06,	8.899999E06,	4225.455033190577,	6.5590675750832865,	1.4200014860759493,	463, 321, ""),
			new StellarFrame(	12.0,	8.899999E06,	8.899999E06,	4286.190742214989,	3.648423657458839,	1.4200014860759493,	461, 332, ""),
			new StellarFrame(	13.0,	8.899999E06,	8.899999E06,	4378.935096906417,	1.9240241827602411,	1.4200014860759493,	458, 344, ""),
			new StellarFrame(	14.0,	8.899999E06,	8.899999E06,	4410.293711492677,	1.1288378916846906,	1.4200014860759493,	457, 354, ""),

			new StellarFrame(	15.0,	8.9E06,	1.1933333333333334E07,	4500.0,	0.75,	1.42,	453, 360, "3*"),
			new StellarFrame(	16.0,	1.1933333333333334E07,	1.7999999E07,	4702.822161737517,	0.8646535029500368,	1.5733333333333335,	448, 359, ""),
			new StellarFrame(	17.0,	1.7999999E07,	1.7999999E07,	4838.988335703665,	1.2558777562931922,	1.8799999494505493,	444, 352, ""),
			new StellarFrame(	18.0,	1.8E07,	2.65E07,	5000.0,	2.0,	1.88,	439, 339, "4*"),
			new StellarFrame(	19.0,	2.65E07,	3.4999999E07,	5196.90314698055,	2.6494632184473463,	2.17,	434, 338, ""),

			new StellarFrame(	20.0,	3.5E07,	4.25E07,	5500.0,	5.0,	2.46,	428, 339, "6*"),
			new StellarFrame(	21.0,	4.25E07,	4.9999999E07,	5621.260032956045,	1.6395959697044387,	1.73,	423, 347, ""),

			new StellarFrame(	22.0,	5E07,	1.8E09,	5770.0,	1.0,	1.0,	419, 355, "Main Sequence (1)"),

			new StellarFrame(	23.0,	1.8E09,	7.049999999E09,	5994.110140779667,	1.1906646877386218,	1.285,	414, 353, ""),
			new StellarFrame(	24.0,	7.049999999E09,	7.049999999E09,	6080.268087441278,	1.9240241827602411,	2.139999999837143,	412, 344, ""),
			new StellarFrame(	25.0,	7.049999999E09,	7.049999999E09,	6037.035414969068,	3.1090777226937116,	2.139999999837143,	413, 335, ""),

			new StellarFrame(	26.0,	7.05E09,	9.05E09,	5900.0,	5.0,	2.14,	415, 325, "2"),
			new StellarFrame(	27.0,	9.05E09,	9.78415E09,	5770.0,	8.0,	2.83,	419, 317, "3"),
			new StellarFrame(	28.0,	9.78415E09,	1.1986599999E10,	5502.203659026791,	10.048593159311137,	3.395,	426, 313, ""),
			new StellarFrame(	29.0,	1.1986599999E10,	1.1986599999E10,	5086.8345074382405,	9.526807029019817,	5.089999999230402,	437, 314, ""),
			new StellarFrame(	30.0,	1.1986599999E10,	1.1986599999E10,	4669.383575265747,	10.048593159311137,	5.089999999230402,	449, 313, ""),
			new StellarFrame(	31.0,	1.19866E10,	1.20699E10,	4300.0,	8.0,	5.09,	460, 316, ""),
			new StellarFrame(	32.0,	1.20699E10,	1.2153199999E10,	4106.553311338854,	11.179465823905748,	7.2,	467, 311, ""),

			new StellarFrame(	33.0,	1.21532E10,	1.221988E10,	4000.0,	20.0,	9.31,	471, 299, "sub-giaint"),
			new StellarFrame(	34.0,	1.221988E10,	1.2353239999E10,	3878.6931835807527,	30.79080566018924,	13.893333333333333,	475, 292, ""),

			new StellarFrame(	35.0,	1.2353239999E10,	1.2353239999E10,	3823.731751679756,	61.58482110660267,	23.059999931263746,	477, 279, ""),
			new StellarFrame(	36.0,	1.235324E10,	1.241992E10,	3800.0,	100.0,	23.06,	477, 269, ""),
			new StellarFrame(	37.0,	1.241992E10,	1.2553279999E10,	3716.134277418971,	178.9087489923219,	34.52,	481, 259, ""),

			new StellarFrame(	38.0,	1.2553279999E10,	1.2553279999E10,	3663.4763198656574,	321.6387910475258,	57.43999982813437,	483, 248, ""),

			new StellarFrame(	39.0,	1.255328E10,	1.261996E10,	3600.0,	500.0,	57.44,	485, 239, ""),
			new StellarFrame(	40.0,	1.261996E10,	1.2819999999E10,	3460.2011840045307,	796.2558417720267,	87.6025,	491, 231, ""),
			new StellarFrame(	41.0,	1.2819999999E10,	1.2819999999E10,	3338.9224058454693,	1286.6892845736297,	178.08999954765298,	496, 222, ""),
			new StellarFrame(	42.0,	1.2819999999E10,	1.2819999999E10,	3176.2398702140217,	2079.1926767560253,	178.08999954765298,	503, 213, ""),
			new StellarFrame(	43.0,	1.282E10,	1.28200090909E10,	3200.0,	3000.0,	178.09,	501, 205, "red giant (6)"),
			new StellarFrame(	44.0,	1.28200090909E10,	1.28200454535E10,	3338.9224058454693,	3019.9517204020194,	152.7840000010619,	496, 206, ""),
			new StellarFrame(	45.0,	1.28200454535E10,	1.28200454535E10,	3460.2011840045307,	1868.8693751237818,	51.56278366278366,	491, 215, ""),
			new StellarFrame(	46.0,	1.28200454535E10,	1.28200454535E10,	3560.388335501018,	1219.8762877649322,	51.56278366278366,	487, 223, ""),
			new StellarFrame(	47.0,	1.28200454535E10,	1.28200454535E10,	3689.7113609014837,	796.2558417720267,	51.56278366278366,	482, 231, ""),
			new StellarFrame(	48.0,	1.28200454545E10,	1.2820054545416666E10,	3800.0,	500.0,	51.56,	478, 239, ""),
			new StellarFrame(	49.0,	1.2820054545416666E10,	1.2820099999E10,	3962.620128971741,	398.1071705534977,	44.88833333379992,	472, 244, ""),
			new StellarFrame(	50.0,	1.2820099999E10,	1.2820099999E10,	4106.553311338854,	274.09097568907646,	11.530733882721766,	467, 251, ""),
			new StellarFrame(	51.0,	1.2820099999E10,	1.2820099999E10,	4255.714539875434,	246.36496472386276,	11.530733882721766,	462, 253, ""),
			new StellarFrame(	52.0,	1.2820099999E10,	1.2820099999E10,	4410.293711492677,	169.61868198175102,	11.530733882721766,	457, 260, ""),
			new StellarFrame(	53.0,	1.2820099999E10,	1.2820099999E10,	4702.822161737517,	116.77998659214288,	11.530733882721766,	448, 267, ""),
			new StellarFrame(	54.0,	1.28201E10,	1.28251E10,	5000.0,	75.0,	11.53,	438, 274, "helium-burning star"),
			new StellarFrame(	55.0,	1.28251E10,	1.282885E10,	5300.0,	100.0,	11.85,	431, 269, ""),
			new StellarFrame(	56.0,	1.282885E10,	1.2840099999E10,	5086.8345074382405,	152.46069484004425,	17.465,	437, 262, ""),
			new StellarFrame(	57.0,	1.2840099999E10,	1.2840099999E10,	4736.500210024151,	199.04321065124185,	34.30999850266667,	447, 257, ""),
			new StellarFrame(	58.0,	1.2840099999E10,	1.2840099999E10,	4441.876892711465,	274.09097568907646,	34.30999850266667,	456, 251, ""),
			new StellarFrame(	59.0,	1.28401E10,	1.28451E10,	4100.0,	300.0,	34.31,	467, 248, ""),
			new StellarFrame(	60.0,	1.28451E10,	1.2850099999E10,	3962.620128971741,	519.7439870872015,	53.61,	472, 239, ""),
			new StellarFrame(	61.0,	1.28501E10,	1.28551E10,	3800.0,	1000.0,	72.91,	477, 226, ""),
			new StellarFrame(	62.0,	1.28551E10,	1.2870099999E10,	3796.5437823230423,	1771.8259279659865,	106.705,	478, 216, ""),

			new StellarFrame(	63.0,	1.2870099999E10,	1.2870099999E10,	3823.731751679756,	3019.9517204020194,	208.08999324099997,	477, 206, ""),
			new StellarFrame(	64.0,	1.2870099999E10,	1.2870099999E10,	3906.4694446923168,	5429.212522265667,	208.08999324099997,	474, 195, ""),
			new StellarFrame(	65.0,	1.28701E10,	1.2870101E10,	4000.0,	10000.0,	208.09,	470, 188, "double-shell burning red giant"),
			new StellarFrame(	66.0,	1.2870101E10,	1.2870104999E10,	4225.455033190577,	9760.53637307899,	184.968,	463, 184, ""),
			new StellarFrame(	67.0,	1.2870104999E10,	1.2870104999E10,	4505.723399267299,	10858.991012559403,	92.503122,	454, 182, ""),
			new StellarFrame(	68.0,	1.2870104999E10,	1.2870104999E10,	4873.6415029346535,	12742.749857031347,	92.503122,	443, 179, ""),
			new StellarFrame(	69.0,	1.2870104999E10,	1.2870104999E10,	5347.375011248438,	13440.674158102736,	92.503122,	430, 178, ""),
			new StellarFrame(	70.0,	1.2870105E10,	1.2870105833333334E10,	6000.0,	10000.0,	92.48,	413, 177, "11"),

			new StellarFrame(	71.0,	1.2870105833333334E10,	1.2870109999E10,	6576.75677666803,	13440.674158102736,	80.91999999118042,	401, 178, ""),
			new StellarFrame(	72.0,	1.2870109999E10,	1.2870109999E10,	7216.03852508169,	13440.674158102736,	23.133872,	388, 178, ""),
			new StellarFrame(	73.0,	1.2870109999E10,	1.2870109999E10,	7974.159351557255,	13440.674158102736,	23.133872,	374, 178, ""),
			new StellarFrame(	74.0,	1.2870109999E10,	1.2870109999E10,	9002.60077303214,	13440.674158102736,	23.133872,	357, 178, ""),
			new StellarFrame(	75.0,	1.2870109999E10,	1.2870109999E10,	10383.603284655332,	12742.749857031347,	23.133872,	337, 179, ""),

			new StellarFrame(	76.0,	1.287011E10,	1.2870126666666666E10,	12000.0,	10000.0,	23.12,	316, 179, "blows off planetary nebula"),
			new StellarFrame(	77.0,	1.2870126666666666E10,	1.2870159999E10,	13424.93709373314,	12081.06617337961,	18.840000000163272,	301, 180, ""),
			new StellarFrame(	78.0,	1.2870159999E10,	1.2870159999E10,	15595.214762793465,	10295.12393092108,	10.2802568,	280, 183, ""),
			new StellarFrame(	79.0,	1.287016E10,	1.287018E10,	18000.0,	10000.0,	10.28,	261, 185, ""),
			new StellarFrame(	80.0,	1.287018E10,	1.2870199999E10,	19877.30595425278,	7088.042546791883,	8.215,	246, 190, ""),

			new StellarFrame(	81.0,	1.28702E10,	1.287021E10,	22000.0,	8000.0,	6.15,	228, 194, ""),
			new StellarFrame(	82.0,	1.287021E10,	1.2875205E10,	27000.0,	5000.0,	3.23,	207, 200, "white dwarf (straight line evolution beyond here)"),
			new StellarFrame(	83.0,	1.2875205E10,	1.2880199999E10,	29430.848669183863,	2714.464776500351,	2.13,	191, 208, ""),
			new StellarFrame(	84.0,	1.28802E10,	1.28852E10,	32000.0,	1000.0,	1.03,	177, 219, ""),
			new StellarFrame(	85.0,	1.28852E10,	1.2890199999E10,	34188.64479159847,	1096.4781961431852,	0.875,	170, 225, ""),
			new StellarFrame(	86.0,	1.28902E10,	1.28952E10,	35000.0,	700.0,	0.72,	166, 231, ""),

			new StellarFrame(	87.0,	1.28952E10,	1.2900199999E10,	36456.32851769495,	492.7556117529767,	0.57,	161, 240, ""),
			new StellarFrame(	88.0,	1.29002E10,	1.29041642E10,	37000.0,	300.0,	0.42,	158, 248, ""),
			new StellarFrame(	89.0,	1.29041642E10,	1.2920020999E10,	38323.57035251016,	169.61868198175102,	0.35,	154, 260, ""),
			new StellarFrame(	90.0,	1.2920020999E10,	1.2920020999E10,	39152.813616653446,	99.51641828322893,	0.07000001765803945,	151, 270, ""),
			new StellarFrame(	91.0,	1.2920020999E10,	1.2920020999E10,	39999.99999999993,	49.755615755592274,	0.07000001765803945,	148, 283, ""),
			new StellarFrame(	92.0,	1.2920020999E10,	1.2920020999E10,	40286.4496859833,	23.584766394582523,	0.07000001765803945,	147, 297, ""),
			new StellarFrame(	93.0,	1.2920021E10,	1.2923354333333334E10,	40000.0,	10.0,	0.07,	147, 312, ""),
			new StellarFrame(	94.0,	1.2923354333333334E10,	1.2930020999E10,	39999.99999999993,	5.895576998455796,	0.05433333333333035,	148, 323, ""),

			new StellarFrame(	95.0,	1.2930020999E10,	1.2930020999E10,	39152.813616653446,	2.7945751280191162,	0.0230000047,	151, 337, ""),

			new StellarFrame(	96.0,	1.2930021E10,	1.2935021E10,	37000.0,	1.0,	0.023,	155, 355, ""),
			new StellarFrame(	97.0,	1.2935021E10,	1.2938654333333334E10,	35000.0,	0.5,	0.02,	160, 369, ""),
			new StellarFrame(	98.0,	1.2938654333333334E10,	1.2945920999E10,	35430.46971690376,	0.2821800563066122,	0.01633333333333269,	165, 380, ""),
			new StellarFrame(	99.0,	1.2945920999E10,	1.2945920999E10,	33945.55247045611,	0.1569601747972597,	0.009000001009174311,	171, 391, ""),

			new StellarFrame(	100.0,	1.2945921E10,	1.2947971E10,	32000.0,	0.08,	0.009,	182, 403, ""),
			new StellarFrame(	101.0,	1.2947971E10,	1.2950020999E10,	30282.993598767778,	0.06340233655560795,	0.0095,	189, 408, ""),

			new StellarFrame(	102.0,	1.2950021E10,	1.2951687666666666E10,	27000.0,	0.05,	0.01,	198, 414, ""),
			new StellarFrame(	103.0,	1.2951687666666666E10,	1.2955020999E10,	25699.3237042365,	0.03343570819334588,	0.009000000000000383,	210, 420, ""),

			new StellarFrame(	104.0,	1.2955020999E10,	1.2955020999E10,	23759.245338377477,	0.02561067663120852,	0.007000000600000001,	221, 425, ""),
			new StellarFrame(	105.0,	1.2955021E10,	1.29576155E10,	22000.0,	0.01,	0.007,	232, 431, ""),
			new StellarFrame(	106.0,	1.29576155E10,	1.2960209999E10,	20019.65215547256,	0.012804670904417817,	0.007,	245, 438, ""),

			new StellarFrame(	107.0,	1.296021E10,	1.296271E10,	18000.0,	0.005,	0.007,	259, 445, ""),
			new StellarFrame(	108.0,	1.296271E10,	1.2970209999E10,	16511.38097137833,	0.006069569584339027,	0.00675,	272, 452, ""),

			new StellarFrame(	109.0,	1.2970209999E10,	1.2970209999E10,	14835.36808984097,	0.003961819970635464,	0.0060000001,	287, 460, ""),
			new StellarFrame(	110.0,	1.2970209999E10,	1.2970209999E10,	13234.704525460957,	0.0024517358879792917,	0.0060000001,	303, 469, ""),
			new StellarFrame(	111.0,	1.297021E10,	1.299021E10,	12000.0,	0.00075,	0.006,	317, 476, ""),
			new StellarFrame(	112.0,	1.299021E10,	1.3070209999E10,	10532.85478603637,	0.0009903517507922602,	0.0068,	335, 486, ""),
			new StellarFrame(	113.0,	1.3070209999E10,	1.3070209999E10,	9263.263341347412,	0.000612870081714251,	0.00999999996,	353, 495, ""),
			new StellarFrame(	114.0,	1.3070209999E10,	1.3070209999E10,	8088.778065585973,	0.00035957498721581803,	0.00999999996,	372, 505, ""),
			new StellarFrame(	115.0,	1.3070209999E10,	1.3070209999E10,	6963.119030251097,	0.00020001042449573967,	0.00999999996,	393, 516, "")

		};
		// The rows go into the sequence as one array in index order. The one-argument constructor
		// then builds the StellarPath from the same image and sequence.
		StellarSequence sequence = new StellarSequence( stellarFrames );
		StellarEvolution se = new StellarEvolution( bgImage, sequence );
		return se;
	}
	
	/**
	 * Built the same way as getDefault but on a different timeline. Step 0 starts at time 0, the
	 * row labelled Main Sequence runs from 5e7 to 7.875e8, and the last rows sit near 1.035e10.
	 * Temperatures and luminosities mostly match getDefault row for row, and seven rows carry a
	 * text label.
	 */
	static final StellarEvolution getDefaultOrig() {
		// construct the background image
		ImageIcon bgImage = null;
		try {
			// Loaded as in getDefault, so a failure here also leaves the image null.
			URL url = ImageMap.class.getResource("/spex/images/stellar_evolution.jpg");
			bgImage = new ImageIcon(url);
		} catch( Exception e ) {
			// unable to load the stellar evolution image
			DebugOutput.printError("Error: Unable to load background image!", e);
		}
		// construct the default stellar sequence
		// The same column order as in getDefault applies here.
		StellarFrame[] stellarFrames = {
			new StellarFrame(	0.0,	0.0,	500000.0,	2000.0,	80.0,	74.45,	567, 273, ""),
			new StellarFrame(	1.0,	500000.0,	1.999999E06,	2223.1207577378746,	89.44971215544483,	65.0875,	553, 272, ""),
			new StellarFrame(	2.0,	1.999999E06,	1.999999E06,	2474.2759029703866,	94.34890020649767,	37.000018725000004,	538, 271, ""),

			new StellarFrame(	3.0,	1.999999E06,	1.999999E06,	2734.2246388271215,	99.51641828322893,	37.000018725000004,	524, 270, ""),
			new StellarFrame(	4.0,	2E06,	2.25E06,	3000.0,	100.0,	37.0,	510, 269, ""),
			new StellarFrame(	5.0,	2.25E06,	2.499999E06,	3221.894404230774,	94.34890020649767,	30.655,	501, 271, ""),

			new StellarFrame(	6.0,	2.5E06,	2.75E06,	3500.0,	80.0,	24.31,	489, 273, ""),
			new StellarFrame(	7.0,	2.75E06,	2.999999E06,	3689.7113609014837,	61.58482110660267,	18.735,	482, 279, ""),

			new StellarFrame(	8.0,	3E06,	4.428571428571429E06,	4000.0,	40.0,	13.16,	471, 287, ""),
			new StellarFrame(	9.0,	4.428571428571429E06,	1.2999999E07,	4077.354389227922,	27.67612370754231,	11.482857142857144,	468, 294, ""),

			new StellarFrame(	10.0,	1.2999999E07,	1.2999999E07,	4195.410681384232,	15.394600425361926,	1.420001174,	464, 305, ""),
			new StellarFrame(	11.0,	1.2999999E07,	1.2999999E07,	4225.455033190577,	6.5590675750832865,	1.420001174,	463, 321, ""),
			new StellarFrame(	12.0,	1.2999999E07,	1.2999999E07,	4286.190742214989,	3.648423657458839,	1.420001174,	461, 332, ""),
			new StellarFrame(	13.0,	1.2999999E07,	1.2999999E07,	4378.935096906417,	1.9240241827602411,	1.420001174,	458, 344, ""),
			new StellarFrame(	14.0,	1.2999999E07,	1.2999999E07,	4410.293711492677,	1.1288378916846906,	1.420001174,	457, 354, ""),

			new StellarFrame(	15.0,	1.3E07,	2.3E07,	4500.0,	0.75,	1.42,	453, 360, ""),
			new StellarFrame(	16.0,	2.3E07,	4.2999999E07,	4702.822161737517,	0.8646535029500368,	1.5733333333333333,	448, 359, ""),
			new StellarFrame(	17.0,	4.2999999E07,	4.2999999E07,	4838.988335703665,	1.2558777562931922,	1.8799999846666666,	444, 352, ""),
			new StellarFrame(	18.0,	4.3E07,	4.4E07,	5000.0,	2.0,	1.88,	439, 339, ""),
			new StellarFrame(	19.0,	4.4E07,	4.4999999E07,	5196.90314698055,	2.6494632184473463,	2.17,	434, 338, ""),

			new StellarFrame(	20.0,	4.5E07,	4.75E07,	5500.0,	5.0,	2.46,	428, 339, ""),
			new StellarFrame(	21.0,	4.75E07,	4.9999999E07,	5621.260032956045,	1.6395959697044387,	1.73,	423, 347, ""),

			new StellarFrame(	22.0,	5E07,	7.875E08,	5770.0,	1.0,	1.0,	419, 355, "Main Sequence"),

			new StellarFrame(	23.0,	7.875E08,	2.999999999E09,	5994.110140779667,	1.1906646877386218,	1.285,	414, 353, ""),
			new StellarFrame(	24.0,	2.999999999E09,	2.999999999E09,	6080.268087441278,	1.9240241827602411,	2.1399999996135595,	412, 344, ""),
			new StellarFrame(	25.0,	2.999999999E09,	2.999999999E09,	6037.035414969068,	3.1090777226937116,	2.1399999996135595,	413, 335, ""),

			new StellarFrame(	26.0,	3E09,	6E09,	5900.0,	5.0,	2.14,	415, 325, ""),
			new StellarFrame(	27.0,	6E09,	6.75E09,	5770.0,	8.0,	2.83,	419, 317, ""),
			new StellarFrame(	28.0,	6.75E09,	8.999999999E09,	5502.203659026791,	10.048593159311137,	3.395,	426, 313, ""),
			new StellarFrame(	29.0,	8.999999999E09,	8.999999999E09,	5086.8345074382405,	9.526807029019817,	5.0899999992466665,	437, 314, ""),
			new StellarFrame(	30.0,	8.999999999E09,	8.999999999E09,	4669.383575265747,	10.048593159311137,	5.0899999992466665,	449, 313, ""),
			new StellarFrame(	31.0,	9E09,	9.525E09,	4300.0,	8.0,	5.09,	460, 316, ""),
			new StellarFrame(	32.0,	9.525E09,	1.0049999999E10,	4106.553311338854,	11.179465823905748,	7.2,	467, 311, ""),

			new StellarFrame(	33.0,	1.005E10,	1.0053333333333334E10,	4000.0,	20.0,	9.31,	471, 299, "sub-giaint"),
			new StellarFrame(	34.0,	1.0053333333333334E10,	1.0059999999E10,	3878.6931835807527,	30.79080566018924,	13.893333333334208,	475, 292, ""),

			new StellarFrame(	35.0,	1.0059999999E10,	1.0059999999E10,	3823.731751679756,	61.58482110660267,	23.059998625,	477, 279, ""),
			new StellarFrame(	36.0,	1.006E10,	1.0063333333333334E10,	3800.0,	100.0,	23.06,	477, 269, ""),
			new StellarFrame(	37.0,	1.0063333333333334E10,	1.0069999999E10,	3716.134277418971,	178.9087489923219,	34.520000000002184,	481, 259, ""),

			new StellarFrame(	38.0,	1.0069999999E10,	1.0069999999E10,	3663.4763198656574,	321.6387910475258,	57.43999656199999,	483, 248, ""),

			new StellarFrame(	39.0,	1.007E10,	1.00725E10,	3600.0,	500.0,	57.44,	485, 239, ""),
			new StellarFrame(	40.0,	1.00725E10,	1.0079999999E10,	3460.2011840045307,	796.2558417720267,	87.6025,	491, 231, ""),
			new StellarFrame(	41.0,	1.0079999999E10,	1.0079999999E10,	3338.9224058454693,	1286.6892845736297,	178.089987935,	496, 222, ""),
			new StellarFrame(	42.0,	1.0079999999E10,	1.0079999999E10,	3176.2398702140217,	2079.1926767560253,	178.089987935,	503, 213, ""),
			new StellarFrame(	43.0,	1.008E10,	1.0082E10,	3200.0,	3000.0,	178.09,	501, 205, "red giant"),
			new StellarFrame(	44.0,	1.0082E10,	1.0089999999E10,	3338.9224058454693,	3019.9517204020194,	152.784,	496, 206, ""),
			new StellarFrame(	45.0,	1.0089999999E10,	1.0089999999E10,	3460.2011840045307,	1868.8693751237818,	51.560012652999994,	491, 215, ""),
			new StellarFrame(	46.0,	1.0089999999E10,	1.0089999999E10,	3560.388335501018,	1219.8762877649322,	51.560012652999994,	487, 223, ""),
			new StellarFrame(	47.0,	1.0089999999E10,	1.0089999999E10,	3689.7113609014837,	796.2558417720267,	51.560012652999994,	482, 231, ""),
			new StellarFrame(	48.0,	1.009E10,	1.0091666666666666E10,	3800.0,	500.0,	51.56,	478, 239, ""),
			new StellarFrame(	49.0,	1.0091666666666666E10,	1.0099999999E10,	3962.620128971741,	398.1071705534977,	44.88833333333588,	472, 244, ""),
			new StellarFrame(	50.0,	1.0099999999E10,	1.0099999999E10,	4106.553311338854,	274.09097568907646,	11.530004003,	467, 251, ""),
			new StellarFrame(	51.0,	1.0099999999E10,	1.0099999999E10,	4255.714539875434,	246.36496472386276,	11.530004003,	462, 253, ""),
			new StellarFrame(	52.0,	1.0099999999E10,	1.0099999999E10,	4410.293711492677,	169.61868198175102,	11.530004003,	457, 260, ""),
			new StellarFrame(	53.0,	1.0099999999E10,	1.0099999999E10,	4702.822161737517,	116.77998659214288,	11.530004003,	448, 267, ""),
			new StellarFrame(	54.0,	1.01E10,	1.01125E10,	5000.0,	75.0,	11.53,	438, 274, "helium-burning star"),
			new StellarFrame(	55.0,	1.01125E10,	1.0115625E10,	5300.0,	100.0,	11.85,	431, 269, ""),
			new StellarFrame(	56.0,	1.0115625E10,	1.0124999999E10,	5086.8345074382405,	152.46069484004425,	17.465,	437, 262, ""),
			new StellarFrame(	57.0,	1.0124999999E10,	1.0124999999E10,	4736.500210024151,	199.04321065124185,	34.30999820320001,	447, 257, ""),
			new StellarFrame(	58.0,	1.0124999999E10,	1.0124999999E10,	4441.876892711465,	274.09097568907646,	34.30999820320001,	456, 251, ""),
			new StellarFrame(	59.0,	1.0125E10,	1.01325E10,	4100.0,	300.0,	34.31,	467, 248, ""),
			new StellarFrame(	60.0,	1.01325E10,	1.0139999999E10,	3962.620128971741,	519.7439870872015,	53.61,	472, 239, ""),
			new StellarFrame(	61.0,	1.014E10,	1.01425E10,	3800.0,	1000.0,	72.91,	477, 226, ""),
			new StellarFrame(	62.0,	1.01425E10,	1.0149999999E10,	3796.5437823230423,	1771.8259279659865,	106.705,	478, 216, ""),

			new StellarFrame(	63.0,	1.0149999999E10,	1.0149999999E10,	3823.731751679756,	3019.9517204020194,	208.08998648200003,	477, 206, ""),
			new StellarFrame(	64.0,	1.0149999999E10,	1.0149999999E10,	3906.4694446923168,	5429.212522265667,	208.08998648200003,	474, 195, ""),
			new StellarFrame(	65.0,	1.015E10,	1.0150002E10,	4000.0,	10000.0,	208.09,	470, 188, "double-shell burning red giant"),
			new StellarFrame(	66.0,	1.0150002E10,	1.0150009999E10,	4225.455033190577,	9760.53637307899,	184.968,	463, 184, ""),
			new StellarFrame(	67.0,	1.0150009999E10,	1.0150009999E10,	4505.723399267299,	10858.991012559403,	92.491561,	454, 182, ""),
			new StellarFrame(	68.0,	1.0150009999E10,	1.0150009999E10,	4873.6415029346535,	12742.749857031347,	92.491561,	443, 179, ""),
			new StellarFrame(	69.0,	1.0150009999E10,	1.0150009999E10,	5347.375011248438,	13440.674158102736,	92.491561,	430, 178, ""),
			new StellarFrame(	70.0,	1.015001E10,	1.0150025E10,	6000.0,	10000.0,	92.48,	413, 177, ""),
			new StellarFrame(	71.0,	1.0150025E10,	1.0150099999E10,	6576.75677666803,	13440.674158102736,	80.91999999999987,	401, 178, ""),
			new StellarFrame(	72.0,	1.0150099999E10,	1.0150099999E10,	7216.03852508169,	13440.674158102736,	23.120000197612466,	388, 178, ""),
			new StellarFrame(	73.0,	1.0150099999E10,	1.0150099999E10,	7974.159351557255,	13440.674158102736,	23.120000197612466,	374, 178, ""),
			new StellarFrame(	74.0,	1.0150099999E10,	1.0150099999E10,	9002.60077303214,	13440.674158102736,	23.120000197612466,	357, 178, ""),
			new StellarFrame(	75.0,	1.0150099999E10,	1.0150099999E10,	10383.603284655332,	12742.749857031347,	23.120000197612466,	337, 179, ""),

			new StellarFrame(	76.0,	1.01501E10,	1.0150103333333334E10,	12000.0,	10000.0,	23.12,	316, 179, "blows off planetary nebula"),
			new StellarFrame(	77.0,	1.0150103333333334E10,	1.0150109999E10,	13424.93709373314,	12081.06617337961,	18.83999999999998,	301, 180, ""),
			new StellarFrame(	78.0,	1.0150109999E10,	1.0150109999E10,	15595.214762793465,	10295.12393092108,	10.279999963407334,	280, 183, ""),
			new StellarFrame(	79.0,	1.015011E10,	1.0150115E10,	18000.0,	10000.0,	10.28,	261, 185, ""),
			new StellarFrame(	80.0,	1.0150115E10,	1.0150119999E10,	19877.30595425278,	7088.042546791883,	8.215,	246, 190, ""),

			new StellarFrame(	81.0,	1.015012E10,	1.015013E10,	22000.0,	8000.0,	6.15,	228, 194, ""),
			new StellarFrame(	82.0,	1.015013E10,	1.0150135E10,	27000.0,	5000.0,	3.23,	207, 200, "white dwarf (straight line evolution beyond here)"),
			new StellarFrame(	83.0,	1.0150135E10,	1.0150139999E10,	29430.848669183863,	2714.464776500351,	2.13,	191, 208, ""),
			new StellarFrame(	84.0,	1.015014E10,	1.0150145E10,	32000.0,	1000.0,	1.03,	177, 219, ""),
			new StellarFrame(	85.0,	1.0150145E10,	1.0150149999E10,	34188.64479159847,	1096.4781961431852,	0.875,	170, 225, ""),
			new StellarFrame(	86.0,	1.015015E10,	1.0150155E10,	35000.0,	700.0,	0.72,	166, 231, ""),

			new StellarFrame(	87.0,	1.0150155E10,	1.0150159999E10,	36456.32851769495,	492.7556117529767,	0.57,	161, 240, ""),
			new StellarFrame(	88.0,	1.015016E10,	1.0150162E10,	37000.0,	300.0,	0.42,	158, 248, ""),
			new StellarFrame(	89.0,	1.0150162E10,	1.0150169999E10,	38323.57035251016,	169.61868198175102,	0.35,	154, 260, ""),
			new StellarFrame(	90.0,	1.0150169999E10,	1.0150169999E10,	39152.813616653446,	99.51641828322893,	0.070035,	151, 270, ""),
			new StellarFrame(	91.0,	1.0150169999E10,	1.0150169999E10,	39999.99999999993,	49.755615755592274,	0.070035,	148, 283, ""),
			new StellarFrame(	92.0,	1.0150169999E10,	1.0150169999E10,	40286.4496859833,	23.584766394582523,	0.070035,	147, 297, ""),
			new StellarFrame(	93.0,	1.015017E10,	1.0150173333333334E10,	40000.0,	10.0,	0.07,	147, 312, ""),
			new StellarFrame(	94.0,	1.0150173333333334E10,	1.0150179999E10,	39999.99999999993,	5.895576998455796,	0.05433333333034516,	148, 323, ""),

			new StellarFrame(	95.0,	1.0150179999E10,	1.0150179999E10,	39152.813616653446,	2.7945751280191162,	0.0230047,	151, 337, ""),

			new StellarFrame(	96.0,	1.015018E10,	1.015019E10,	37000.0,	1.0,	0.023,	155, 355, ""),
			new StellarFrame(	97.0,	1.015019E10,	1.0150191666666666E10,	35000.0,	0.5,	0.02,	160, 369, ""),
			new StellarFrame(	98.0,	1.0150191666666666E10,	1.0150194999E10,	35430.46971690376,	0.2821800563066122,	0.016333333334732057,	165, 380, ""),
			new StellarFrame(	99.0,	1.0150194999E10,	1.0150194999E10,	33945.55247045611,	0.1569601747972597,	0.0090022,	171, 391, ""),

			new StellarFrame(	100.0,	1.0150195E10,	1.01501975E10,	32000.0,	0.078476,	0.009,	183, 404, ""),
			new StellarFrame(	101.0,	1.01501975E10,	1.0150199999E10,	30282.993598767778,	0.06340233655560795,	0.0095,	187, 408, ""),

			new StellarFrame(	102.0,	1.01502E10,	1.0166866666666666E10,	27000.0,	0.05,	0.01,	198, 414, ""),
			new StellarFrame(	103.0,	1.0166866666666666E10,	1.0200199999E10,	25699.3237042365,	0.03343570819334588,	0.00900000000000004,	210, 420, ""),

			new StellarFrame(	104.0,	1.0200199999E10,	1.0200199999E10,	23759.245338377477,	0.02561067663120852,	0.007000000060000001,	221, 425, ""),
			new StellarFrame(	105.0,	1.02002E10,	1.02252E10,	22000.0,	0.01,	0.007,	232, 431, ""),
			new StellarFrame(	106.0,	1.02252E10,	1.0250199999E10,	20019.65215547256,	0.012804670904417817,	0.007,	245, 438, ""),

			new StellarFrame(	107.0,	1.02502E10,	1.02627E10,	18000.0,	0.005,	0.007,	259, 445, ""),
			new StellarFrame(	108.0,	1.02627E10,	1.0300199999E10,	16511.38097137833,	0.006069569584339027,	0.00675,	272, 452, ""),

			new StellarFrame(	109.0,	1.0300199999E10,	1.0300199999E10,	14835.36808984097,	0.003961819970635464,	0.00600000002,	287, 460, ""),
			new StellarFrame(	110.0,	1.0300199999E10,	1.0300199999E10,	13234.704525460957,	0.0024517358879792917,	0.00600000002,	303, 469, ""),
			new StellarFrame(	111.0,	1.03002E10,	1.03102E10,	12000.0,	0.00075,	0.006,	317, 476, ""),
			new StellarFrame(	112.0,	1.03102E10,	1.0350199999E10,	10532.85478603637,	0.0009903517507922602,	0.0068,	335, 486, ""),
			new StellarFrame(	113.0,	1.0350199999E10,	1.0350199999E10,	9263.263341347412,	0.000612870081714251,	0.00999999992,	353, 495, ""),
			new StellarFrame(	114.0,	1.0350199999E10,	1.0350199999E10,	8088.778065585973,	0.00035957498721581803,	0.00999999992,	372, 505, ""),
			new StellarFrame(	115.0,	1.0350199999E10,	1.0350199999E10,	6963.119030251097,	0.00020001042449573967,	0.00999999992,	393, 516, "")

		};
		// Wrapped exactly as at the end of getDefault.
		StellarSequence sequence = new StellarSequence( stellarFrames );
		StellarEvolution se = new StellarEvolution( bgImage, sequence );
		return se;
	}



	/**
	 * Starts from sparse key frames, each with a start time, T, L, R and pixel position, plus
	 * three-argument frames that hold only a step and a pixel position. It then corrects the
	 * frames in place. Time between two key frames is split evenly, T and L come from converting
	 * pixels through a StellarPath, and R comes from StellarFrame.interpolate. Each corrected
	 * frame is printed to standard output in the row format of the tables above.
	 */
	public static final StellarEvolution getDefaultFromEvolution4a() {
		// construct the background image
		ImageIcon bgImage = null;
		try {
			URL url = ImageMap.class.getResource("/spex/images/stellar_evolution.jpg");
			bgImage = new ImageIcon(url);
		} catch( Exception e ) {
			// unable to load the stellar evolution image
			DebugOutput.printError("Error: Unable to load background image!", e);
		}
		// construct the default stellar sequence
		double stepIdx = 0.0;
		// The size must equal the number of assignments below. One more would throw
		// ArrayIndexOutOfBoundsException, and one fewer would leave a null slot that the
		// correction loop dereferences. Here 117 assignments fill indices 0 to 116.
		StellarFrame[] frames = new StellarFrame[117];
		// from Evolution4a
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 0, 2000, 80, 74.45, 567, 273, "" );
		// Java evaluates the array index before the right-hand side, so each frame is stored at
		// the index equal to the step it is given, and stepIdx is one higher afterwards.
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 553, 272 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 538, 271 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 524, 270 );
		// After the step, a key frame's arguments are start time, T, L, R, x and y, with an
		// optional description. The 50000 here is this frame's start, and the loop below computes
		// its end.
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 50000, 3000, 100, 37, 510, 269 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 501, 271 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 100000, 3500, 80, 24.31, 489, 273, "1*" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 482, 279 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1000000, 4000, 40, 13.16, 471, 287, "2*" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 468, 294 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 464, 305 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 463, 321 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 461, 332 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 458, 344 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 457, 354 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 8.9e6, 4500, 0.75, 1.42, 453, 360, "3*" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 448, 359 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 444, 352 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.8e7, 5000, 2, 1.88, 439, 339, "4*" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 434, 338 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 3.5e7, 5500, 5.0, 2.46, 428, 339, "6*" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 423, 347 );
		// The next key frame is at index 26, so frames 23 to 25 fill the gap. Each of the four
		// gets (7.05e9 - 5e7) / 4 = 1.75e9, putting this frame's end at 1.8e9.
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 5e7, 5770, 1, 1, 419, 355, "Main Sequence (1)" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 414, 353 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 412, 344 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 413, 335 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 7.05e9, 5900, 5, 2.14, 415, 325, "2" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 9.05e9, 5770, 8, 2.83, 419, 317, "3" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 426, 313 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 437, 314 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 449, 313 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.19866e10, 4300, 8, 5.09, 460, 316 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 467, 311 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.21532e10, 4000, 20, 9.31, 471, 299, "sub-giaint" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 475, 292 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 477, 279 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.235324e10, 3800, 100, 23.06, 477, 269 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 481, 259 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 483, 248 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.255328e10, 3600, 500, 57.44, 485, 239 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 491, 231 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 496, 222 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 503, 213 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.282e10, 3200, 3000, 178.09, 501, 205, "red giant (6)" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 496, 206 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 491, 215 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 487, 223 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 482, 231 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28200454545e10, 3800, 500, 51.56, 478, 239 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 472, 244 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 467, 251 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 462, 253 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 457, 260 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 448, 267 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28201e10, 5000, 75, 11.53, 438, 274, "helium-burning star" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28251e10, 5300, 100, 11.85, 431, 269 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 437, 262 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 447, 257 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 456, 251 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28401e10, 4100, 300, 34.31, 467, 248 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 472, 239 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28501e10, 3800, 1000, 72.91, 477, 226 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 478, 216 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 477, 206 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 474, 195 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28701e10, 4000, 10000, 208.09, 470, 188, "double-shell burning red giant" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 463, 184 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 454, 182 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 443, 179 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 430, 178 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.2870105e10, 6000, 10000, 92.48, 413, 177, "11" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 401, 178 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 388, 178 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 374, 178 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 357, 178 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 337, 179 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.287011e10, 12000, 10000, 23.12, 316, 179, "blows off planetary nebula" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 301, 180 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 280, 183 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.287016e10, 18000, 10000, 10.28, 261, 185 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 246, 190 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28702e10, 22000, 8000, 6.15, 228, 194 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.287021e10, 27000, 5000, 3.23, 207, 200, "white dwarf (straight line evolution beyond here)" );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 191, 208 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28802e10, 32000, 1000, 1.03, 177, 219 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 170, 225 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.28902e10, 35000, 700, 0.72, 166, 231 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 161, 240 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.29002e10, 37000, 300, 0.42, 158, 248 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 154, 260 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 151, 270 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 148, 283 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 147, 297 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.2920021e10, 40000, 10, 0.07, 147, 312 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 148, 323 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 151, 337 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.2930021e10, 37000, 1, 0.023, 155, 355 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.2935021e10, 35000, 0.5, 0.02, 160, 369 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 165, 380 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 171, 391 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.2945921e10, 32000, 0.08, 0.009, 178, 403 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 187, 408 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.2950021e10, 27000, 0.05, 0.01, 198, 414 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 210, 420 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 221, 425 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.2955021e10, 22000, 0.01, 0.007, 232, 431 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 245, 438 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.296021e10, 18000, 0.005, 0.007, 259, 445 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 272, 452 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 287, 460 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 303, 469 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.297021e10, 12000, 0.00075, 0.006, 317, 476 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 335, 486 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 353, 495 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 372, 505 );
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 393, 516 );
		
		// Index 116 is the last key frame. The loop uses it only as the right end of the gap from
		// 111, so it is never printed, and its end and duration stay as its constructor set them.
		frames[(int)stepIdx] = new StellarFrame( stepIdx++, 1.307021e10, 6000, 0.00012, 0.01, 414, 527 );

		StellarFrame[] stellarFrames = frames;
		// build the stellar path
		StellarPath stellarPath = new StellarPath( bgImage );
		// Frame 0 must be a key frame, since its start anchors the first gap.
		StellarFrame prev = stellarFrames[0];
		StellarFrame next = null;
		int previdx = 0;
		// Stays -1 until the first key frame after index 0 is found, and is read only after being
		// set.
		int nextidx = -1;
		// correct the stellar frames
		for( int i = 1; i < stellarFrames.length; i++ ) {
			next = stellarFrames[i];
			// Frames with a negative T are skipped, so next stops only on key frames. The frames
			// skipped between prev and next are filled in once next is found.
			if( next.T < 0 ) continue;
			nextidx = i;
			// set the duration of the previous one
			double duration = (next.start - prev.start)/(nextidx-previdx);
			prev.end = prev.start + duration;
			prev.duration = duration;
			// now recalculate the points in between
			System.out.println( "new StellarFrame( "+previdx+", "+prev.start+", "+prev.end+", "+prev.T+", "+prev.L+", "+prev.R+", "+prev.x+", "+prev.y+", \""+prev.description+"\" ), " );
			// Walks the frames strictly between the two keys, and each one starts at the previous
			// frame's end. That is why prev.end must be set before this loop runs. With duration
			// 25000 between frames 4 (start 50000) and 6 (start 100000), frame 5 starts at 75000
			// and ends at 100000, exactly next's start.
			for( int j = previdx+1; j < nextidx; j++ ) {
				// set start, end, and duration
				stellarFrames[j].start = stellarFrames[j-1].end; // need to calculate actual duration
				// Every frame in one gap gets the same duration as prev, so prev and the gap's
				// frames together tile the interval from prev.start to next.start.
				stellarFrames[j].duration = duration;
				// Each short frame in the gap spans one step of duration from its own start.
				stellarFrames[j].end = stellarFrames[j].start + duration;
				// need to figure out T, R, and L
				stellarFrames[j].T = stellarPath.screenToWorldX( stellarFrames[j].x );
				stellarFrames[j].L = stellarPath.screenToWorldY( stellarFrames[j].y );
				// R is the one value blended from the key frames. The frame's start time is placed
				// between prev.start and next.start and used with prev.R and next.R.
				stellarFrames[j].R = StellarFrame.interpolate( stellarFrames[j].start, prev.start, next.start, prev.R, next.R );
				// output the stellar frame
				System.out.println( "new StellarFrame( "+j+", "+stellarFrames[j].start+", "+stellarFrames[j].end+", "+stellarFrames[j].T+", "+stellarFrames[j].L+", "+stellarFrames[j].R+", "+stellarFrames[j].x+", "+stellarFrames[j].y+", \""+stellarFrames[j].description+"\" ), " );
			}
			// reset
			previdx = nextidx;
			// The key frame just reached becomes the left end of the next gap.
			prev = next;
			next = null;
		}
		// create the sequence
		StellarSequence sequence = new StellarSequence( stellarFrames );
		// The frames were corrected in place before the sequence was built, so the sequence and
		// the constructor's StellarPath see the filled-in values.
		StellarEvolution se = new StellarEvolution( bgImage, sequence );
		return se;
	}

	/** Test **/
	public static final void main(String args[]) {
		// Shows the getDefault panel in its own window.
		JFrame frame = new JFrame("Stellar Evolution");
		StellarEvolution stellarEvolution = StellarEvolution.getDefault();
		frame.setContentPane(stellarEvolution);
		// pack sizes the window to the preferred sizes of the three stacked children before it is
		// shown.
		frame.pack();
		frame.show();
	}
}
