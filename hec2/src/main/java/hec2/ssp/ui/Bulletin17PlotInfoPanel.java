/*
 * Shows a summary box on a Bulletin 17 frequency plot: a computed-by banner followed by caption
 * and value rows for analysis period, mean, standard deviation, station, regional and adopted
 * skew, and event counts. The constructor registers with the shared ResultsDisplay and calls
 * refreshData. refreshData has the nested PlotInfoPanelData gather a snapshot from the analysis
 * and results, then fillPanel writes that snapshot into the labels built by buildComponents. A
 * change of results precision re-runs fillPanel only, reformatting the cached values without
 * gathering them again. Font, colour, border and location are edited through a properties dialog
 * opened from the panel's popup menu.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.data.ParamDouble;
import hec.geometry.LocalPt;
import hec.gfx2d.G2dBorder;
import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dLabelDrawProp;
import hec.gfx2d.G2dPatternPropertiesPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dViewportLayerLocationPanel;
import hec.gfx2d.components.FontPanel;
import hec.gfx2d.components.G2dDefaultJPanel;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import hec2.gfa.model.Bulletin17b.Bulletin17bAnalysisCompute;
import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.Bulletin17b.Bulletin17bStatistics;
import hec2.gfa.model.Bulletin17b.VariableTimeWindowOptions;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.HistoricData;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.sample.EventList;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.util.SSPI18n;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJMenuLabel;
import rma.util.RMAConst;

/**
 *
 * Panel corresponding to the 17B plot
 * showing information about result computation
 *
 */
public class Bulletin17PlotInfoPanel extends PlotInfoPanel implements ResultsDisplayListener
{
   private final static Logger LOGGER = Logger.getLogger(Bulletin17PlotInfoPanel.class.getName());
   
   /**
    * Supplies the last-computed time, the statistics method, the perception thresholds and the
    * time window options used when gathering and filling.
    */
   private Bulletin17BAnalysis _analysis;
   /**
    * Supplies the statistics, the compute data set and the computing application's name and
    * version; a null value makes getFor return null, so the panel stays empty.
    */
   private Bulletin17bResults _results;
   /**
    * Shared display settings; this panel listens to them so that a precision change reformats the
    * numbers.
    */
   private ResultsDisplay _resultsDisplay;
   /**
    * Snapshot from the last refreshData; when gathering failed it is null and fillPanel leaves
    * every label as it was.
    */
   private PlotInfoPanelData _data;
   
   /**
    * Centred banner at the top showing when and by what the results were computed, underlined by
    * the custom border set in buildComponents.
    */
   private JLabel _computedByInfo;

   /**
    * Each field ending in DataLabel shows a value, and the field of the same name without Data
    * shows its caption.
    */
   private JLabel _analysisPeriodDataLabel; 

   private JLabel _meanDataLabel;
   private JLabel _stdDevDataLabel;
   private JLabel _stationSkewDataLabel;
   /**
    * The regional skew, historic event and low outlier rows are the ones fillPanel shows or hides,
    * which is why their captions sit here with the value labels.
    */
   private JLabel _regionalSkewLabel;
   private JLabel _regionalSkewDataLabel;
   private JLabel _adoptedSkewDataLabel;
   private JLabel _historicEventsLabel;
   private JLabel _historicEventsDataLabel;
   private JLabel _systematicEventsDataLabel;
   private JLabel _lowOutliersLabel;
   private JLabel _lowOutliersDataLabel;

   /**
    * Captions for rows that are always visible.
    */
   private JLabel _analysisPeriodLabel;
   private JLabel _meanLabel;
   private JLabel _stdDevLabel;
   private JLabel _stationSkewLabel;
   private JLabel _adoptedSkewLabel;
   private JLabel _systematicEventsLabel;

   /**
    * Creates the panel and registers it for results display changes.
    * @param analysis the analysis shown on the plot
    * @param results the computed results of the analysis
    */
   public Bulletin17PlotInfoPanel(Bulletin17BAnalysis analysis, Bulletin17bResults results) {
      _analysis = analysis;
      _results = results;
      // The panel joins the shared ResultsDisplay as a listener so that resultsPrecisionChanged
      // reaches it, then fills its labels straight away.
      _resultsDisplay = ResultsDisplay.getInstance();
      _resultsDisplay.addResultsDisplayListener(this);
      refreshData();
   }

   /**
    * Create and size GUI widgets.
    */
   @Override
   protected void buildComponents() {
      // The parent builds its own parts first; the rows below are then appended in order beneath
      // them.
      super.buildComponents();
      
      _computedByInfo = new JLabel();
      _computedByInfo.setFont(getLabelFont());
      _computedByInfo.setHorizontalAlignment(SwingConstants.CENTER);
      // The border draws only a one-pixel line along the bottom edge of the banner, and
      // getBorderInsets reserves exactly that one bottom pixel so text never overlaps the line.
      _computedByInfo.setBorder(new Border() {
         @Override
         public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Drawing happens on a copy of the graphics, so the colour and stroke set here do not
            // carry over to later painting; the copy is disposed at the end.
            Graphics2D useGraphics = (Graphics2D) g.create();
            // Border has no getBorder method, so this call reaches the enclosing panel; the line
            // takes the panel's border colour only when that border is a G2dBorder.
            Border border = getBorder();
            if (border instanceof G2dBorder) {
               G2dBorder g2dBorder = (G2dBorder)border;
               useGraphics.setColor(g2dBorder.getLineColor());
            }
            useGraphics.setStroke(new BasicStroke(1));
            // y + height - 1 is the last pixel row; with y 0 and height 20 the line is drawn on
            // row 19.
            useGraphics.drawLine(x, y + height - 1, x + width, y + height - 1);
            useGraphics.dispose();
         }

         @Override
         public Insets getBorderInsets(Component c) {
            return new Insets(0, 0, 1, 0);
         }

         @Override
         public boolean isBorderOpaque() {
            return true;
         }
      });
      
      // RELATIVE placement with REMAINDER width makes the banner fill a whole row, stretched
      // horizontally, anchored top-left, with two pixels of padding on each side.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = .1;
      gbc.weighty = .1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(0,2,0,2);

      add(_computedByInfo, gbc);
      
      // Each row pairs a caption from the SSPI18n resources with an empty value label that
      // fillPanel fills later; addLabel and addDataLabel come from the parent panel.
      _analysisPeriodLabel = SSPI18n.getI18n("B17BPlotPanel.AnalysisPeriod").createJLabel();
      addLabel(this, _analysisPeriodLabel);
      _analysisPeriodDataLabel = new JLabel();
      addDataLabel(this, _analysisPeriodDataLabel);
      
      _meanLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.Mean").createJLabel();
      addLabel(this, _meanLabel);
      _meanDataLabel = new JLabel();
      addDataLabel(this, _meanDataLabel);
      
      _stdDevLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.StdDev").createJLabel();
      addLabel(this, _stdDevLabel);
      _stdDevDataLabel = new JLabel();
      addDataLabel(this, _stdDevDataLabel);
      
      _stationSkewLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.StationSkew").createJLabel();
      addLabel(this, _stationSkewLabel);
      _stationSkewDataLabel = new JLabel();
      addDataLabel(this, _stationSkewDataLabel);

      _regionalSkewLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.RegionalSkew").createJLabel();
      addLabel(this, _regionalSkewLabel);
      // The regional skew row starts hidden until fillPanel finds it should be shown.
      _regionalSkewLabel.setVisible(false);
      _regionalSkewDataLabel = new JLabel();
      addDataLabel(this, _regionalSkewDataLabel);
      _regionalSkewDataLabel.setVisible(false);
      
      _adoptedSkewLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.AdoptedSkew").createJLabel();
      addLabel(this, _adoptedSkewLabel);
      _adoptedSkewDataLabel = new JLabel();
      addDataLabel(this, _adoptedSkewDataLabel);
      
      _historicEventsLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.HistoricEvents").createJLabel();
      addLabel(this, _historicEventsLabel);
      _historicEventsDataLabel = new JLabel();
      addDataLabel(this, _historicEventsDataLabel);
      
      _systematicEventsLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.Systematic").createJLabel();
      addLabel(this, _systematicEventsLabel);
      _systematicEventsDataLabel = new JLabel();
      addDataLabel(this, _systematicEventsDataLabel);
      
      _lowOutliersLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.LowOutliers").createJLabel();
      addLabel(this, _lowOutliersLabel);
      // The low outlier row also starts hidden and is revealed by fillPanel only for a valid,
      // non-zero count.
      _lowOutliersLabel.setVisible(false);
      _lowOutliersDataLabel = new JLabel();
      addDataLabel(this, _lowOutliersDataLabel);
      _lowOutliersDataLabel.setVisible(false);
      
   }
   
   
   /**
    * Gathers a fresh snapshot and redraws; a null snapshot leaves the earlier label text in place.
    */
   private void refreshData() {
      _data = PlotInfoPanelData.getFor(_analysis, _results, this);
      fillPanel();
   }
   
   /**
    * Fill the panel with information from _data
    */
   private void fillPanel() {
      // Nothing to show when the data could not be gathered
      if (_data == null) {
         return;
      }

      // The banner is rebuilt as HTML so it can centre its text over two lines.
      _computedByInfo.setText(assembleViewportTextForAnalysis());

      // Needed for ParamDouble objects
      int statsParamId = -1;
      // The project unit system and the precision that ResultsDisplay holds for parameter id -1 go
      // into every ParamDouble below, so a precision change alters how many digits the statistics
      // show.
      int units = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
      int statsPrecision = _resultsDisplay.getPrecisionForParam(statsParamId);
      
      // A year counts only if RMAConst treats it as valid, and an invalid year leaves its side of
      // the range blank; a valid start of 1950 with an invalid end gives "1950 - ".
      boolean validStartAnalysis = RMAConst.isValidValue(_data.getAnalysisStartYear());
      boolean validEndAnalysis = RMAConst.isValidValue(_data.getAnalysisEndYear());
      String analysisText = "";
      // For any time window type other than a moving window, the range comes from the years in the
      // snapshot; for a moving window it is read from the compute data set's start and end times
      // instead.
      if (!VariableTimeWindowOptions.VariableTimeWindowType.MovingTimeWindow.equals(_analysis.getVariableTimeWindowOptions().getTWType())) {
         if (validStartAnalysis) {
            analysisText += _data.getAnalysisStartYear();
         }
         analysisText += " - ";
         if (validEndAnalysis) {
            analysisText += _data.getAnalysisEndYear();
         }
      }
      else { //  is MovingTimeWindow
         // A failure here is logged and leaves whatever text was built so far, which may be
         // partial or empty.
         try {
            DataSet dataSet = _results.getAnalysis().getDataSet();               
            analysisText += dataSet.getStartTime().year();
            analysisText += " - ";
            analysisText += dataSet.getEndTime().year();
         }
         catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to get results!", e);
         }
         
      }
      _analysisPeriodDataLabel.setText(analysisText);

      // Each statistic's text is whatever ParamDouble renders at the chosen precision, while the
      // systematic event count is shown as a plain integer.
      _meanDataLabel.setText("" + (new ParamDouble(_data.getStatsMean(), statsParamId, units, statsPrecision)));
      _stdDevDataLabel.setText("" + (new ParamDouble(_data.getStatsStdDev(), statsParamId, units, statsPrecision)));
      _stationSkewDataLabel.setText("" + (new ParamDouble(_data.getStatsStaionSkew(), statsParamId, units, statsPrecision)));
      _adoptedSkewDataLabel.setText("" + (new ParamDouble(_data.getStatsAdoptedSkew(), statsParamId, units, statsPrecision)));
      _systematicEventsDataLabel.setText("" + _data.getStatsNumSystematicEvents());

      // Regional skew text is set only when the row is shown; when hidden, the value label keeps
      // its older text but is invisible together with its caption.
      boolean showRegionalSkew = _data.shouldShowRegionalSkew();
      if (showRegionalSkew) {
         _regionalSkewDataLabel.setText("" + (new ParamDouble(_data.getStatsRegionalSkew(), statsParamId, units, statsPrecision)));
      }
      _regionalSkewDataLabel.setVisible(showRegionalSkew);
      _regionalSkewLabel.setVisible(showRegionalSkew);

      int numberHistoricEvents = _data.getStatsNumHistoricEvents();
      // An invalid count or a count of zero hides the row; for example, 0 historic events hides
      // both labels, while 3 shows "3".
      boolean showNumberHistoricEvents = RMAConst.isValidValue(numberHistoricEvents) && numberHistoricEvents != 0;
      if (showNumberHistoricEvents) {
         _historicEventsDataLabel.setText("" + numberHistoricEvents);
      }
      _historicEventsLabel.setVisible(showNumberHistoricEvents);
      _historicEventsDataLabel.setVisible(showNumberHistoricEvents);

      int numberLowOutliers = _data.getStatsNumLowOutliers();
      boolean showNumberLowOutliers = RMAConst.isValidValue(numberLowOutliers) && numberLowOutliers != 0;
      if (showNumberLowOutliers) {
         _lowOutliersDataLabel.setText("" + numberLowOutliers);
      }
      _lowOutliersLabel.setVisible(showNumberLowOutliers);
      _lowOutliersDataLabel.setVisible(showNumberLowOutliers);
      
      // Invalidate so the layout is recalculated after rows change visibility, then repaint.
      this.invalidate();
      this.repaint();
   }

   @Override
   protected void setLabelFont(Font font) {
      // The parent updates its own state first; then every caption and value label here, including
      // the banner, takes the same font so the rows stay uniform.
      super.setLabelFont(font);
      
      _computedByInfo.setFont(font);
      _analysisPeriodDataLabel.setFont(font);
      _meanDataLabel.setFont(font);
      _stdDevDataLabel.setFont(font);
      _stationSkewDataLabel.setFont(font);
      _regionalSkewLabel.setFont(font);
      _regionalSkewDataLabel.setFont(font);
      _adoptedSkewDataLabel.setFont(font);
      _historicEventsLabel.setFont(font);
      _historicEventsDataLabel.setFont(font);
      _systematicEventsDataLabel.setFont(font);
      _lowOutliersLabel.setFont(font);
      _lowOutliersDataLabel.setFont(font);
      
      _analysisPeriodLabel.setFont(font);
      _meanLabel.setFont(font);
      _stdDevLabel.setFont(font);
      _stationSkewLabel.setFont(font);
      _adoptedSkewLabel.setFont(font);
      _systematicEventsLabel.setFont(font);
   }
   
   @Override
   protected void setLabelColor(Color color) {
      // Mirrors setLabelFont for the foreground colour; a label added in buildComponents needs a
      // line in both methods, or it keeps its old font or colour.
      super.setLabelColor(color);
      
      _computedByInfo.setForeground(color);
      _analysisPeriodDataLabel.setForeground(color);
      _meanDataLabel.setForeground(color);
      _stdDevDataLabel.setForeground(color);
      _stationSkewDataLabel.setForeground(color);
      _regionalSkewLabel.setForeground(color);
      _regionalSkewDataLabel.setForeground(color);
      _adoptedSkewDataLabel.setForeground(color);
      _historicEventsLabel.setForeground(color);
      _historicEventsDataLabel.setForeground(color);
      _systematicEventsDataLabel.setForeground(color);
      _lowOutliersLabel.setForeground(color);
      _lowOutliersDataLabel.setForeground(color);
      
      _analysisPeriodLabel.setForeground(color);
      _meanLabel.setForeground(color);
      _stdDevLabel.setForeground(color);
      _stationSkewLabel.setForeground(color);
      _adoptedSkewLabel.setForeground(color);
      _systematicEventsLabel.setForeground(color);      
   } 
   
   /**
    * Builds the two-line HTML banner: a localized "computed" prefix with the last compute time,
    * then a line break, then the application and version text when it is available.
    */
   private String assembleViewportTextForAnalysis() {
      StringBuilder textBuilder = new StringBuilder();
      textBuilder.append("<html><body><center><p>");

      textBuilder.append(SSPI18n.getI18n("B17BPlotPanel.Computed").getText());
      textBuilder.append(" ");
      
      // The pattern gives day, abbreviated month and year, then a 24-hour clock in which kk counts
      // hours from 1 to 24, in the system time zone.
      DateTimeFormatter formatter =
          DateTimeFormatter.ofPattern("ddMMMyyy kk:mm")
                   .withZone(ZoneId.systemDefault());
      // The snapshot's last-computed value is read as milliseconds since the epoch.
      Instant instant = Instant.ofEpochMilli(_data.getLastComputed());
      textBuilder.append(formatter.format(instant));
      
      textBuilder.append("<br/>");

      String applicationComputedBy = _data.getLastComputedByApp();
      // Without results, or with a null or empty application name, the second line stays empty;
      // the version is appended straight after its label, with no space added.
      if (_results != null && null != applicationComputedBy && !"".equals(applicationComputedBy)) {
         textBuilder.append(SSPI18n.getI18n("B17BPlotPanel.By").getText());
         textBuilder.append(" ");
         textBuilder.append(applicationComputedBy);
         textBuilder.append(" ");
         textBuilder.append(SSPI18n.getI18n("B17BPlotPanel.Version").getText());
         textBuilder.append(_data.getLastComputedByVer());
      }
      
      textBuilder.append("</p></center></body></html>");
      return textBuilder.toString();
   }
   
   /**
    * Display the object pop-up menu
    * @param pt
    * @param modifiers
    * @return true if done, false to continue to parent g2d component
    */
   public boolean objectPopupMenu(LocalPt pt, int modifiers) {
      // _popupMenu must already have been created by createPopupMenu; the menu opens at the click
      // point in panel coordinates, and true stops the parent g2d component from also handling the
      // click.
      _popupMenu.show(this, pt.x, pt.y);
      return true;
   }
   
   /** Constructs and builds popup menu. */
   public void createPopupMenu() { 
      // The menu starts with an italic title label and a separator, then Edit Properties, which
      // goes through G2dComponent.EditPropertyListener, and Hide, which makes the whole panel
      // invisible.
      _popupMenu = new JPopupMenu(SSPI18n.getI18n("B17BPlotPanel.PlotSummaryPanel").getText());
      RmaJMenuLabel label = new RmaJMenuLabel(SSPI18n.getI18n("B17BPlotPanel.PlotSummaryPanel").getText());
      Font f = label.getFont().deriveFont(Font.ITALIC);
      label.setFont(f);
      _popupMenu.add(label);
      _popupMenu.addSeparator();
      
      JMenuItem editProperties = new JMenuItem(SSPI18n.getI18n("B17BPlotPanel.EditProperties").getText());
      // Unlike the localized display text, the names set on these items stay fixed.
      editProperties.setName("EDIT_PROPERTIES");
      editProperties.addActionListener(new G2dComponent.EditPropertyListener(this));
      _popupMenu.add(editProperties);
      
      JMenuItem hide = new JMenuItem(SSPI18n.getI18n("B17BPlotPanel.Hide").getText());
      hide.setName("HIDE");
      hide.addActionListener(e -> setVisible(false));
      _popupMenu.add(hide);

      // The menu is also registered as the Swing component popup, so the standard popup trigger
      // opens it as well as objectPopupMenu.
      setComponentPopupMenu(_popupMenu);
   }
   
   /**
    * Make selection
    * @param pt
    * @param modifiers
    * @return true if done, false to continue to parent g2d component
    */
   @Override
   public boolean objectSelect(LocalPt pt, int modifiers) {
      // Always returns false, so selection is always passed on to the parent g2d component.
      return false;
   }
   
   /**
    * Opens a properties dialog with pattern and font tabs, plus a location tab when both a
    * location getter and setter exist, filled from the panel's current background, border, font
    * and colour; OK applies the edits through loadFromProperties.
    */
   public void editProperties() {
      G2dLabelDrawProp properties = new G2dLabelDrawProp();
      Cursor oldCursor = getCursor();
      // A wait cursor shows while the editor panels are built, and the old cursor is restored
      // before the dialog appears.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // Get pattern info
      G2dPatternPropertiesPanel patternPanel = new G2dPatternPropertiesPanel();
      // Get font info
      FontPanel fontPanel = new FontPanel(getLabelFont());
      fontPanel.setFontColor(getLabelColor());
      fontPanel.setFontScalingAvailable(false);
      DefaultJPanel defaultPanelWrapper = new G2dDefaultJPanel(new BorderLayout());
      defaultPanelWrapper.add(fontPanel, BorderLayout.CENTER);
      defaultPanelWrapper.setName("Font");
      
      // get background info
      Color background = getBackground();
      // A TRANSPARENT background means the fill is switched off, so the colour and alpha then come
      // from getBackgroundColor; otherwise they come from the live background. Either way the
      // alpha is split out as a fraction, with 128 giving 128/255, about 0.502, and the colour is
      // rebuilt opaque.
      properties.setDrawBackground(!(background.equals(TRANSPARENT)));
      float alphaComposite;
      if (background.equals(TRANSPARENT)) {
         alphaComposite = getBackgroundColor().getAlpha() / 255f;
         background = new Color(getBackgroundColor().getRed(),getBackgroundColor().getGreen(),getBackgroundColor().getBlue());
      } else {
         alphaComposite = background.getAlpha() / 255f;
         background = new Color(background.getRed(),background.getGreen(),background.getBlue());
      }
      properties.setBackgroundColor(background);
      properties.setAlphaComposite(alphaComposite);
      properties.setBackgroundFill(getFillType());

      // Get border info
      Border border = getBorder();
      // Only a G2dBorder carries its colour, weight and style into the editor; any other border,
      // or no border at all, is shown as no border.
      if (border != null && border instanceof G2dBorder) {
         properties.drawBorder = true;
         properties.borderColor = ((G2dBorder) border).getLineColor();
         properties.borderWeight = ((G2dBorder) border).getThickness();
         properties.borderStyle = ((G2dBorder) border).getBorderStyle();
      } else {
         properties.drawBorder = false;
      }

      patternPanel.setData(properties);
      G2dViewportLayerLocationPanel locationPanel = new G2dViewportLayerLocationPanel();
      // The location panel is seeded whenever a getter exists, but it is added to the dialog only
      // when a setter exists too.
      if (getLocationGetter() != null) {
         locationPanel.setViewportLocation(getLocationGetter().get());
      }
      DefaultJPanel[] panelsInEditor;
      if ((getLocationGetter() != null) && (getLocationSetter() != null)) {
         panelsInEditor = new DefaultJPanel[] {patternPanel, defaultPanelWrapper, locationPanel};
      } else {
         LOGGER.info("No location getter/setter set, removing location panel from properties dialog.");
         panelsInEditor = new DefaultJPanel[] {patternPanel, defaultPanelWrapper};
      }
      
      // The dialog's owner is the enclosing window: used as a Dialog when it is one, otherwise
      // cast to Frame.
      Window w = SwingUtilities.windowForComponent(this);
      G2dPropertiesDlg dlg = null;
      if (w instanceof Dialog) {
         dlg = new G2dPropertiesDlg((Dialog)w, false, SSPI18n.getI18n("B17BPlotPanel.PlotSummaryPanel").getText(), panelsInEditor);
      } else {
         dlg = new G2dPropertiesDlg((Frame)w, false, SSPI18n.getI18n("B17BPlotPanel.PlotSummaryPanel").getText(), panelsInEditor);
      }
      
      // Edits are applied only through this OK listener, which passes the same property, font and
      // location objects that were shown in the dialog.
      dlg.addOKListener(e -> { loadFromProperties(properties,fontPanel,locationPanel); });
      setCursor(oldCursor);
      dlg.pack();
      dlg.setVisible(true);
   }
   
   /**
    * Reuses the cached snapshot: only the formatting changes, and the analysis and results are not
    * gathered again.
    */
   @Override
   public void resultsPrecisionChanged(ResultsPrecision obj) {
      // Recreate the ParamDouble values with the newly updated precision
      fillPanel();
   }

   @Override
   public String getToolTipText(MouseEvent e) {
      // Holding Alt, Ctrl and Shift together shows the class name as the tooltip.
      if (e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
         return getClass().getName();
      }
      String s = super.getToolTipText(e);
      // An empty tooltip from the parent becomes null, so Swing shows no tooltip at all instead of
      // an empty box.
      if (s != null && s.length() == 0) {
         return null;
      }
      return s;
   }
   
   /**
    * A collection of data displayed by the PlotInfoPanel
    */
   private static class PlotInfoPanelData {
      private final static Logger LOGGER = Logger.getLogger(PlotInfoPanelData.class.getName());
      
      /**
       * Every field is written only inside getFor and has no setter, so a snapshot does not change
       * after it is returned.
       */
      private long _lastComputed;         // corresponds to _analysis.getLastComputed()
      private String _lastComputedByApp;  // corresponds to _results.getApplicationComputedBy()
      private String _lastComputedByVer;  // corresponds to _results.getApplicationComputedByVersion()
      /**
       * Both years start at 0 in getFor and stay 0 when no branch there sets them.
       */
      private int _analysisStartYear;
      private int _analysisEndYear;
      private double _statsMean;             
      private double _statsStdDev;
      private double _statsStaionSkew; 
      private double _statsAdoptedSkew; 
      private int    _statsNumSystematicEvents; 
      /**
       * True only when the 17B data set has skew parameters whose type is not STATION.
       */
      private boolean _showRegionalSkew;
      private double _statsRegionalSkew; 
      private int    _statsNumHistoricEvents; 
      private int    _statsnumLowOutliers;
      
      public long getLastComputed() {
         return _lastComputed;
      }
      public String getLastComputedByApp() {
         return _lastComputedByApp;
      }
      public String getLastComputedByVer() {
         return _lastComputedByVer;
      }
      public int getAnalysisStartYear() {
         return _analysisStartYear;
      }
      public int getAnalysisEndYear() {
         return _analysisEndYear;
      }
      public double getStatsMean() {
         return _statsMean;
      }
      public double getStatsStdDev() {
         return _statsStdDev;
      }
      public double getStatsStaionSkew() {
         return _statsStaionSkew;
      }
      public double getStatsAdoptedSkew() {
         return _statsAdoptedSkew;
      }
      public int getStatsNumSystematicEvents() {
         return _statsNumSystematicEvents;
      }
      public boolean shouldShowRegionalSkew() {
         return _showRegionalSkew;
      }
      public double getStatsRegionalSkew() {
         return _statsRegionalSkew;
      }
      public int getStatsNumHistoricEvents() {
         return _statsNumHistoricEvents;
      }
      public int getStatsNumLowOutliers() {
         return _statsnumLowOutliers;
      }
      
      /**
       * Returns the PlotInfoPanelData for the existing albeit changing analyses and results
       * @param analysis
       * @param results existing results from computation
       * @param b17pip parent component for error messages
       * @return a PlotInfoPanelData object reflecting the passed information, or null if it could not be gathered
       */
      public static PlotInfoPanelData getFor(Bulletin17BAnalysis analysis, Bulletin17bResults results, Bulletin17PlotInfoPanel b17pip) {
         
         // A missing analysis or missing results gives null, which fillPanel treats as nothing to
         // show.
         if (analysis == null) {
            return null;
         }
         
         if (results == null) {
            return null;
         }
         
         PlotInfoPanelData plotInfoPanel = new PlotInfoPanelData();

         plotInfoPanel._lastComputed = analysis.getLastComputed();
         plotInfoPanel._lastComputedByVer = results.getApplicationComputedByVersion();
         plotInfoPanel._lastComputedByApp = results.getApplicationComputedBy();

         // A failing getStatistics is logged and reported in an error dialog parented on the
         // panel; the null check that follows then ends the gathering.
         Bulletin17bStatistics statistics = null;
         try {
            statistics = results.getStatistics();
         }
         catch (Exception e) {
            LOGGER.log(Level.SEVERE, SSPI18n.getI18n("B17BPlotPanel.StatsError").getText());
            JOptionPane.showMessageDialog(b17pip, e.getMessage(), SSPI18n.getI18n("B17BPlotPanel.StatsError").getText(), JOptionPane.ERROR_MESSAGE);
         }
         
         if (statistics == null) {
            LOGGER.log(Level.WARNING, SSPI18n.getI18n("B17BPlotPanel.StatsError").getText() + " statistics were null!");
            return null;
         }

         // The basic statistics are copied before the years are derived, but if the derivation
         // fails the whole snapshot is still discarded.
         plotInfoPanel._statsMean = statistics.mean;
         plotInfoPanel._statsStdDev = statistics.standardDeviation;
         plotInfoPanel._statsStaionSkew = statistics.stationSkew;
         plotInfoPanel._statsAdoptedSkew = statistics.adoptedSkew;
         plotInfoPanel._statsNumSystematicEvents = statistics.numberSystematicEvents;
         
         // Begin: derived years
         DataSet dataSet = null;
         try {
            int analysisStartYear = 0, analysisEndYear = 0;
            SkewParameters skewParameters = null;
            
            // A null compute analysis is only logged: dataSet stays null, so the 17B branch below
            // is skipped.
            Bulletin17bAnalysisCompute gfaAnalysis = results.getAnalysis();
            if (gfaAnalysis == null) {
               LOGGER.log(Level.WARNING, "Unable to get GFA Analysis");
            } else {
               dataSet = gfaAnalysis.getDataSet();
            }
            
            // Without a statistics method nothing can be derived, so null is returned.
            StatisticsAndLimitsMethod statsMethod = analysis.getStatsAndLimitsMethod();
            if (statsMethod == null) {
               LOGGER.log(Level.WARNING, "Failed to get Distribution from results! statsMethod was null.");
               return null;
            }
            
            // For either EMA 17C method, the range is taken from the first perception threshold
            // when it is non-null.
            if (statsMethod.equals(StatisticsAndLimitsMethod.EMA_17C) ||
                statsMethod.equals(StatisticsAndLimitsMethod.EMA_17C_JAVA)) {
               PerceptionThreshold perceptionThreshold = analysis.getPerceptionThresholds().get(0);
               if (perceptionThreshold != null) {
                  analysisStartYear = perceptionThreshold.getStartYear();
                  analysisEndYear = perceptionThreshold.getEndYear();
               }
            }
            
            if (statsMethod.equals(StatisticsAndLimitsMethod.METHODS_17B) && dataSet != null) {
               DSSIdentifier dssId = new DSSIdentifier(dataSet.getDssFileName(), dataSet.getDataPathname());
               int recType = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);

               // Record types from 100 up to 199 take their range from the DSS time-series time
               // range, whose first and second entries give the start and end years; any other
               // record type uses the data set's start and end times.
               if (recType >= 100 && recType < 200) {
                  HecTime[] times = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
                  if (times != null)  {
                     analysisStartYear = times[0].year(); 
                     analysisEndYear = times[1].year(); 
                  }
               } else {
                  analysisStartYear = dataSet.getStartTime().year();
                  analysisEndYear = dataSet.getEndTime().year();
               }
               
               HistoricData historicData = gfaAnalysis.getHistoricData();
               if (historicData != null) {
                  // Expand the years
                  if (historicData.isUseHistoricData()) {
                     int historicStartYear = historicData.getHistoricPeriodStartYear();
                     if (historicStartYear < analysisStartYear) {
                        analysisStartYear = historicStartYear;
                     }
                     int historicEndYear = historicData.getHistoricPeriodEndYear();
                     if (historicEndYear > analysisEndYear) {
                        analysisEndYear = historicEndYear;
                     }
                     
                     EventList historicEventList = historicData.getHistoricEventList();
                     if (historicEventList != null) {
                        int firstHistoricEventYear = historicEventList.get(0).getTime().year(); 
                        // The first event in the historic list becomes the start when the historic
                        // start year is Integer.MIN_VALUE or later than that event; this compares
                        // against the historic start year, not the current analysis start.
                        if (historicStartYear == Integer.MIN_VALUE || firstHistoricEventYear < historicStartYear) {
                           analysisStartYear = firstHistoricEventYear;
                        }
                        // The last event in the list extends the end only when it is later than
                        // the current end.
                        int lastHistoricEventYear = historicEventList.get(historicEventList.size() - 1).getTime().year(); 
                        if (lastHistoricEventYear > analysisEndYear) {
                           analysisEndYear = lastHistoricEventYear;
                        }
                     }
                  }
               }
               // Skew parameters are read only for a 17B data set; for the EMA methods they stay
               // null, which hides the regional skew row.
               skewParameters = dataSet.getSkewParameters();
            }
            plotInfoPanel._analysisStartYear = analysisStartYear;
            plotInfoPanel._analysisEndYear = analysisEndYear;
            plotInfoPanel._showRegionalSkew = skewParameters != null && !skewParameters.getSkewType().equals(SkewType.STATION);
         }
         catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to get results!", e);
            return null;
         }

         // Regional skew and the historic and low outlier counts are copied whether or not
         // fillPanel will show them.
         plotInfoPanel._statsRegionalSkew = statistics.regionalSkew;
         plotInfoPanel._statsNumHistoricEvents = statistics.numberHistoricEvents;
         plotInfoPanel._statsnumLowOutliers = statistics.numberLowOutliers;

         return plotInfoPanel;
      }
   }
}
