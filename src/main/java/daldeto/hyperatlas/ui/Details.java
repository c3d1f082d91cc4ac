/*
 * Shows a five-row label/value grid describing the currently selected unit on one map panel. The
 * panel builds its cells once in init and registers with the Dispatcher, so the rest of its work
 * comes through fireEvent. Event id 903 reloads the five label texts from the resource bundle.
 * Event id 501 triggers update, which reads the current unit and map index from Settings and fills
 * only the rows that index uses. NaN numbers become MISSING_VALUE or UNKNOWN_VALUE instead of
 * being formatted.
 */
package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.HCResourceBundle;
import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.event.Dispatcher;
import daldeto.hyperatlas.event.GlobalEvent;
import daldeto.hyperatlas.event.IGlobalEventListener;
import daldeto.hyperatlas.misc.HCLoggerFactory;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.Util;
import daldeto.hyperatlas.ui.components.IndexedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
class Details extends IndexedPanel implements IGlobalEventListener {

    private static final long serialVersionUID = 1743929448114736444L;

	/**
	 * Used only by showNeighboursCodeUnits, which writes its neighbour list at debug level.
	 */
	static Logger _log = HCLoggerFactory.getInstance().getLogger(Details.class.getName());

    private Label fifthLabel;
    private Value fifthValue;
    private Label firstLabel;
    private Value firstValue;
    private Label fourthLabel;
    private Value fourthValue;
    /**
     * Shown in the numerator and denominator rows when the unit's figure is NaN.
     */
    public static final String MISSING_VALUE = "<missing value>";
    /**
     * Pattern "#####0" prints whole numbers without grouping. With DecimalFormat's default
     * half-even rounding, 12.6 gives "13" and -3.6 gives "-4".
     */
    private DecimalFormat percentageFormat;
    private Label secondLabel;
    private Value secondValue;

    private Label thirdLabel;
    private Value thirdValue;
    /**
     * Set at the start of each update and read by every update helper, so those helpers may only
     * run after it is known to be non-null.
     */
    private HCUnit hcunit;
    /**
     * Shown for a NaN ratio or deviation, and for each NaN part of the synthesis row.
     */
    public static final String UNKNOWN_VALUE = "<undetermined>";

    /**
     * Shared look of every grid cell. Each cell is opaque with window colours and a bold 10-point
     * font, and has a bottom rule except in the last row.
     */
    abstract class Cell extends JLabel {
        protected int bottomBorderSize;
        static final int LINE_HEIGHT = 15;
        /**
         * Read from UIManager when each cell is built, so cells created later pick up the
         * look-and-feel active at that time.
         */
        final Color BORDER_COLOR = UIManager.getColor("controlShadow");

        Cell(boolean lastCell) {
            super();
            this.setBackground(UIManager.getColor("window"));
            this.setForeground(UIManager.getColor("windowText"));
            this.setOpaque(true);
            this.setFont(new Font("Dialog", Font.BOLD, 10));
            // Assigned in the superclass constructor, so it is already set when the Label and
            // Value constructor bodies use it to build their borders.
            this.bottomBorderSize = lastCell ? 0 : 1;
        }        
    }

    class Label extends Cell {

        private static final long serialVersionUID = -4817899620785714427L;
        
        static final int WIDTH = 68;
        /**
         * Three pixels of left padding that sit inside the matte line.
         */
        protected final Border innerMargin = BorderFactory.createEmptyBorder(0, 3, 0, 0);
        
        Label(boolean lastCell, String text) {
            super(lastCell);
        	setText(text);
            this.setPreferredSize(new Dimension(WIDTH, LINE_HEIGHT));
            // The one-pixel right edge divides the label column from the value column. The bottom
            // edge is zero for the last row, so the grid has no rule under its final line.
            this.setBorder(BorderFactory.createCompoundBorder(
            		BorderFactory.createMatteBorder(0, 0, bottomBorderSize, 1, BORDER_COLOR), innerMargin));
        }
        
    }

    class Value extends Cell {

        private static final long serialVersionUID = -8150501245476102119L;

		static final int WIDTH = 140;
        /**
         * Three pixels of padding on both sides. Value cells have no right edge because they end
         * the row.
         */
        protected final Border innerMargin = BorderFactory.createEmptyBorder(0, 3, 0, 3);
        
        Value(boolean lastCell, int alignment) {
            super(lastCell);
            this.setHorizontalAlignment(alignment);
            this.setPreferredSize(new Dimension(WIDTH, LINE_HEIGHT));
            this.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createMatteBorder(0, 0, bottomBorderSize, 0, BORDER_COLOR), innerMargin));
        }
        
    }
    
    public Details(final int mapIndex) {
        super(mapIndex);
        // Leading alignment with zero gaps makes the cells touch. Together with the preferred
        // width, this wraps the flow after each label/value pair.
        this.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // One label/value pair wide, so each pair fills one row, and five rows of LINE_HEIGHT
        // high. Changing either width or the row count breaks the grid.
        this.setPreferredSize(new Dimension(Label.WIDTH + Value.WIDTH, 5 * Cell.LINE_HEIGHT));
        this.init();
        // Registering after init means fireEvent never runs before the label and value fields
        // exist.
        Dispatcher.getInstance().addListener(this);
    }

    /**
     * Creates the ten cells and adds them in label, value, label, value order. FlowLayout places
     * components in the order they are added, so reordering these calls scrambles the rows.
     */
    private void init() {
        this.percentageFormat = new DecimalFormat("#####0");
        this.firstLabel = new Label(false, HCResourceBundle.getInstance().getString("label.details.unit"));
        this.secondLabel = new Label(false, HCResourceBundle.getInstance().getString("label.details.numerator"));
        this.thirdLabel = new Label(false, HCResourceBundle.getInstance().getString("label.details.denominator"));
        this.fourthLabel = new Label(false, HCResourceBundle.getInstance().getString("label.details.ratio"));
        // Only the fifth row is built with lastCell true, which drops the bottom rule from both of
        // its cells.
        this.fifthLabel = new Label(true, HCResourceBundle.getInstance().getString("label.details.deviation"));
        this.firstValue = new Value(false, SwingConstants.LEFT);
        this.secondValue = new Value(false, SwingConstants.LEFT);
        this.thirdValue = new Value(false, SwingConstants.LEFT);
        this.fourthValue = new Value(false, SwingConstants.LEFT);
        this.fifthValue = new Value(true, SwingConstants.LEFT);
        this.add(firstLabel);
        this.add(firstValue);
        this.add(secondLabel);
        this.add(secondValue);
        this.add(thirdLabel);
        this.add(thirdValue);
        this.add(fourthLabel);
        this.add(fourthValue);
        this.add(fifthLabel);
        this.add(fifthValue);
    }

    /**
     * Both checks run for every event. The id 903 relabelling happens whatever the map index, but
     * a refresh happens only for id 501 and only when the map-index conditions below hold.
     */
    public void fireEvent(final GlobalEvent event) {
        if (903 == event.getId()) {
            this.firstLabel.setText(HCResourceBundle.getInstance().getString("label.details.unit"));
            this.secondLabel.setText(HCResourceBundle.getInstance().getString("label.details.numerator"));
            this.thirdLabel.setText(HCResourceBundle.getInstance().getString("label.details.denominator"));
            this.fourthLabel.setText(HCResourceBundle.getInstance().getString("label.details.ratio"));
            this.fifthLabel.setText(HCResourceBundle.getInstance().getString("label.details.deviation"));
            this.repaint();
        }
        // A panel refreshes on id 501 when its own index is the current map.
        if (Settings.getInstance().getCurrentMapIndex() == this.mapIndex) {
            switch (event.getId()) {
                case 501 :
                    update();
                    break;
                default :
                    break;
            }
        } else if (Settings.getInstance().isHypersmoothMode() && this.mapIndex >= 8) {
            switch (event.getId()) {
                case 501 :
                    update();
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * Blanks only the value column. The labels stay, so the grid keeps its shape when nothing is
     * selected.
     */
    private void reset() {
        this.firstValue.setText("");
        this.secondValue.setText("");
        this.thirdValue.setText("");
        this.fourthValue.setText("");
        this.fifthValue.setText("");
    }

    /**
     * The unit row is always written. The other rows depend on the current map index held in
     * Settings, not on this panel's mapIndex. Index 1 writes the numerator, 2 the denominator, and
     * 3 numerator, denominator and ratio. Indices 4 to 7 add a different fifth-row value each.
     * Rows that a given index does not write keep their previous text.
     */
    private void update() {
        this.hcunit = Settings.getInstance().getCurrentHCUnit();
        if (this.hcunit == null) {
            reset();
            return;
        }
        updateUnit();
        switch (Settings.getInstance().getCurrentMapIndex()) {
            case 1 :
                this.updateNumerator();
                break;
            case 2 :
                this.updateDenominator();
                break;
            case 3 :
                this.updateNumerator();
                this.updateDenominator();
                this.updateIndicator();
                break;
            case 4 :
                this.updateNumerator();
                this.updateDenominator();
                this.updateIndicator();
                this.updateGlobalDeviation();
                break;
            case 5 :
                this.updateNumerator();
                this.updateDenominator();
                this.updateIndicator();
                this.updateMediumDeviation();
                break;
            case 6 :
                this.updateNumerator();
                this.updateDenominator();
                this.updateIndicator();
                this.updateLocalDeviation();
                this.showNeighboursCodeUnits();
                break;
            case 7 :
                this.updateNumerator();
                this.updateDenominator();
                this.updateIndicator();
                this.updateSynthesis();
                break;
            default :
                break;
        }
    }

    /**
     * A NaN denominator shows MISSING_VALUE. Any other value goes through
     * Util.toUserFriendlyString.
     */
    private void updateDenominator() {
        final float denominator = this.hcunit.getDenominator();
        String denominatorValue;
        if (Float.isNaN(denominator)) {
            denominatorValue = MISSING_VALUE;
        } else {
            denominatorValue = Util.toUserFriendlyString(denominator);
        }
        this.thirdValue.setText(denominatorValue);
    }
    
    /**
     * Changes nothing on screen; it only logs. It is skipped when the local deviation name is "No
     * neighbourhood". With neighbours A and B the message reads "Neighbours of selected unit X :",
     * a newline and tab, then "A,B," with a trailing comma. If getContiguity throws, "unknown" is
     * appended after whatever was built so far.
     */
    private void showNeighboursCodeUnits(){
    	if(!Settings.getInstance().getLocalDeviationName().equals("No neighbourhood"))
    	{
    		StringBuffer neighbours = new StringBuffer("Neighbours of selected unit "+this.hcunit.getID()+" :\n\t");
    		try
			{
				String[] contiguousUnits=Settings.getInput().getContiguity(Settings.getInstance().getStudyAreaCode(), this.hcunit.getID(),Settings.getInstance().getElementaryZoningCode(),Settings.getInstance().getLocalDeviationName());
				for(int i = 0;i<contiguousUnits.length;i++)
				{
					neighbours.append(contiguousUnits[i]+",");
				}
			} catch (Exception e)
			{
				neighbours.append("unknown");
			}
			Details._log.debug(neighbours.toString());
    	}
    }

    /**
     * Rounds the global deviation to a whole percentage, so 12.4 shows as "12%". NaN shows
     * UNKNOWN_VALUE.
     */
    private void updateGlobalDeviation() {
        float deviation = this.hcunit.getGlobalDev();
        String deviationValue;
        if (Float.isNaN(deviation)) {
            deviationValue = UNKNOWN_VALUE;
        } else {
            deviationValue = this.percentageFormat.format(deviation) + "%";
        }
        this.fifthValue.setText(deviationValue);
    }

    /**
     * Joins the global, optional medium and local deviations into the fifth row, separated by two
     * spaces. With global 12.4, medium NaN and local -3.6, it shows "12%  <undetermined>  -4%"
     * when medium is visible and "12%  -4%" when it is not.
     */
    private void updateSynthesis() {
    	String deviationValue = "";
    	String SEPARATOR = "  ";
        float deviation = this.hcunit.getGlobalDev();
        if (Float.isNaN(deviation)) 
            deviationValue = UNKNOWN_VALUE;
        else 
            deviationValue = this.percentageFormat.format(deviation) + "%";
        deviationValue += SEPARATOR;
        if(Settings.getInstance().getMediumDeviationVisibility())
        {
        	deviation = this.hcunit.getMediumDev();
            if (Float.isNaN(deviation)) 
            	deviationValue += UNKNOWN_VALUE;
            else 
            	deviationValue += this.percentageFormat.format(deviation) + "%";
            deviationValue += SEPARATOR;
        }
        deviation = this.hcunit.getLocalDev();
        if (Float.isNaN(deviation)) 
            deviationValue += UNKNOWN_VALUE;
        else 
        	deviationValue += this.percentageFormat.format(deviation) + "%";
        
        this.fifthValue.setText( deviationValue);
    }
    
    /**
     * A NaN ratio shows UNKNOWN_VALUE rather than MISSING_VALUE, unlike the numerator and
     * denominator rows.
     */
    private void updateIndicator() {
        final float ratio = this.hcunit.getRatio();
        String ratioValue;
        if (Float.isNaN(ratio)) {
            ratioValue = UNKNOWN_VALUE;
        } else {
            ratioValue = Util.toUserFriendlyString(ratio);
        }
        this.fourthValue.setText(ratioValue);
    }

    private void updateLocalDeviation() {
        float deviation = this.hcunit.getLocalDev();
        String deviationValue;
        if (Float.isNaN(deviation)) {
            deviationValue = UNKNOWN_VALUE;
        } else {
            deviationValue = this.percentageFormat.format(deviation) + "%";
        }
        this.fifthValue.setText(deviationValue);
    }

    private void updateMediumDeviation() {
        float deviation = this.hcunit.getMediumDev();
        String deviationValue;
        if (Float.isNaN(deviation)) {
            deviationValue = UNKNOWN_VALUE;
        } else {
            deviationValue = this.percentageFormat.format(deviation) + "%";
        }
        this.fifthValue.setText(deviationValue);
    }

    /**
     * Falls back to the unit ID when the name is null or empty.
     */
    private void updateUnit() {
        String name = this.hcunit.getName();
        if (name == null || name.equals(""))
            name = this.hcunit.getID();
        this.firstValue.setText(name);
    }

    private void updateNumerator() {
        final float numerator = this.hcunit.getNumerator();
        String numeratorValue;
        if (Float.isNaN(numerator)) {
            numeratorValue = MISSING_VALUE;
        } else {
            numeratorValue = Util.toUserFriendlyString(numerator);
        }
        this.secondValue.setText(numeratorValue);
    }
}
