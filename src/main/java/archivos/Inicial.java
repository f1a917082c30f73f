package archivos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * <p>Título: Inicial </p>
 * <p>Descripción: Apartir de esta clase se inicia el uso de la apicación.</p>
 */
/**
 *
 * Componentes de la calse, su tipo y la función primordial
        JPprincipal (JPanel): Contenedor principal
 *          JPencabezado (JPanel): Contenedor del logotipo e información del programa
 *              JPicono (JPanel): Para ubicar JLicono
 *                  JLicono (JLabel): Muestra el logotipo
 *              JPresultado (JPanel): Contenedor de la información del programa
 *                  JSPresultado (JScrollPane): Para ubicar JTAresultado
 *                      JTAresultado (JTextArea): Información del programa
 *          JPpie (JPanel): Para ubicar los botones principales
 *              JLayudaRuta (JLabel): Texto de orientación
 *              JPexplorar (JPanel): Contenedor de [Explorar] y [Aceptar]
 *                  JBexplorar (JButton): Botón Explorar
 *                  JBaceptar (JButton): Botón Aceptar
 *                  JBsalir () (JButton): Botón Salir
 *                  JTruta (JTextField): Información de la ruta seleccionada
 *
 */

public class Inicial
        extends JFrame {
    /* ==================================================== */
    /* Componentes accesibles              */
    /* ==================================================== */

    /**
     * Oyente de esta clase
     */
    public ManejadorEventos manejadorEventos;
    /**
     * Especifica la ruta del directorio donde residen las carpetas de los
     * archivos de la aplicación
     */
    public static final String RUTACARPETAS = System.getProperty("user.dir") +
            System.getProperty("file.separator");
    /* ==================================================== */
    /* Componentes internos               */
    /* ==================================================== */
    private static final String RUTAIMG = Inicial.RUTACARPETAS + "img" +
                                          System.getProperty("file.separator");
    /**
     * The panel colours and borders are chained aliases of one another, so changing
     * colorJPprincipal or bordeJPprincipal restyles every panel that derives from it.
     */
    private static final Color colorJPprincipal = Color.lightGray;
    private static final Color colorJPencabezado = colorJPprincipal;
    private static final Color colorJPicono = Color.WHITE;
    private static final Color colorJPresultado = Color.WHITE;
    private static final Color colorJPpie = colorJPencabezado;
    private static final Color colorJPexplorar = colorJPpie;
    private static final Border bordeJPprincipal = BorderFactory.
            createEtchedBorder(EtchedBorder.RAISED);
    private static final Border bordeJPencabezado = bordeJPprincipal;
    private static final Border bordeJPicono = bordeJPencabezado;
    private static final Border bordeJPresultado = bordeJPencabezado;
    private static final Border bordeJPpie = bordeJPencabezado;
    private static final Border bordeJPexplorar = bordeJPpie;
    public static final String mensajeBotonAceptar = "Aceptar";
    public static final String mensajeBotonSalir = "Salir";
    public static final String mensajeBotonExplorar = "Ruta Copia";
    private static final String mensajeActualizando = "Actualizando archivo ";
    private static final String mensajeTerminado = "Terminado.\n";
    public static Integer institucionId = null;
    private JPanel JPprincipal;
    private JPanel JPencabezado;
    private JPanel JPicono;
    private JPanel JPresultado;
    private JPanel JPpie;
    private JPanel JPexplorar;
    private JLabel JLayudaRuta;
    private JLabel JLicono;
    private JButton JBexplorar;
    /**
     * The result area and the path field are static so ManejadorEventos can reach them through the
     * static getters without holding a reference to the frame; only one Inicial window at a time
     * can own them.
     */
    private static JTextArea JTAresultado;
    private JScrollPane JSPresultado;
    private static JTextField JTruta;
    private JButton JBaceptar;
    private JButton JBsalir;
    private String ruta = null;
    private String archivo1 = "DAT.backup";
    private String archivo2 = "DAT.data";
    private String archivo3 = "dat.properties";
    private String archivo4 = "DAT.script";

    /* ==================================================== */
    /* Constructores                     */
    /* ==================================================== */

    /**
     * Constructor
     */
    public Inicial() {
        // The constructor builds the whole window and then makes it visible, so creating an
        // Inicial is enough to show the application; main relies on this and keeps no reference.
        jbInit();
    }

    /* ==================================================== */
    /* Metódos privados                  */
    /* ==================================================== */

    /**
     * Inicializa la ventana
     */
    private void jbInit() {
        // inicializar el manejador de eventos
        manejadorEventos = new ManejadorEventos();

        // Crear componentes
        JLayudaRuta =
                new JLabel(
                "<HTML>Haga clic en [" + Inicial.mensajeBotonAceptar +
                "] para iniciar la copia de archivos en la [Ruta Copia], o [" + Inicial.mensajeBotonSalir +
                "] para cerrar la aplicación." +
                "<HTML>");
        JBexplorar = new JButton(Inicial.mensajeBotonExplorar);
        JLicono = new JLabel(new ImageIcon(Inicial.RUTAIMG + "logotipo.png"));
        // Width of 27 columns sizes the field so the four controls fit in one row of the 620-pixel
        // footer.
        JTruta = new JTextField(27);
        JTAresultado = new JTextArea();
        JTAresultado.setText("===========================================\n");
        JTAresultado.append("\nSystema operativo : " +
                            System.getProperty("os.name") + "\n");
        JTAresultado.append("Version de maquina virtual : " +
                            System.getProperty("java.vm.version") +
                            "\n");
        JTAresultado.append("Usuario : " + System.getProperty("user.name") + "\n\n");
        JTAresultado.append("===========================================\n");
        // Read-only because the area is only used for status messages written by the program.
        JTAresultado.setEditable(false);
        JBaceptar = new JButton(Inicial.mensajeBotonAceptar);
        JBaceptar.setPreferredSize(new Dimension(80, 35));
        JBsalir = new JButton(Inicial.mensajeBotonSalir);
        JBsalir.setPreferredSize(new Dimension(80, 35));
        JBexplorar.setPreferredSize(new Dimension(130, 35));

        //Gestionamos la barra invertida //windows - linux
        if (System.getProperty("os.name").indexOf("Window") != -1)
            JTruta.setText(System.getProperty("user.home"));
        else if (System.getProperty("os.name").indexOf("Window") == -1)
            JTruta.setText(System.getProperty("user.home"));

        // asignar los manejadores a los componentes
        JBaceptar.addActionListener(manejadorEventos);
        JBexplorar.addActionListener(manejadorEventos);
        JBsalir.addActionListener(manejadorEventos);

        // crear la interfaz gráfica
        JPprincipal = new JPanel();
        JPencabezado = new JPanel();
        JPicono = new JPanel();
        JPresultado = new JPanel();
        JPpie = new JPanel();
        JPexplorar = new JPanel();
        JSPresultado = new JScrollPane();
        // colorear la interfaz
        JPprincipal.setBorder(Inicial.bordeJPprincipal);
        JPencabezado.setBorder(Inicial.bordeJPencabezado);
        JPicono.setBorder(Inicial.bordeJPicono);
        JPresultado.setBorder(Inicial.bordeJPresultado);
        JPpie.setBorder(Inicial.bordeJPpie);

        JPprincipal.setBackground(Inicial.colorJPencabezado);
        JPencabezado.setBackground(Inicial.colorJPprincipal);
        JPresultado.setBackground(Inicial.colorJPresultado);
        JPicono.setBackground(Inicial.colorJPicono);
        JPpie.setBackground(Inicial.colorJPpie);

        // Header width 620 fits the 160-pixel icon panel and the 450-pixel result panel side by
        // side inside the 630-pixel window.
        JPencabezado.setPreferredSize(new Dimension(620, 160));
        JPicono.setPreferredSize(new Dimension(160, 140));
        JPresultado.setPreferredSize(new Dimension(450, 140));
        JPpie.setPreferredSize(new Dimension(620, 95));

        // Total height 300 is meant to hold the 160-pixel header and the 95-pixel footer plus the
        // FlowLayout gaps; resizing is turned off below so this layout stays fixed.
        setSize(new Dimension(630, 300));

        // establecer el administrador de la disposición
        JPprincipal.setLayout(new FlowLayout());
        JPencabezado.setLayout(new BorderLayout());
        JPresultado.setLayout(new BorderLayout());
        JPexplorar.setLayout(new FlowLayout());
        JPicono.setLayout(new BorderLayout());
        JPpie.setLayout(new BorderLayout());

        // colocar todos los componentes y el contenedor
        JPicono.add(JLicono, BorderLayout.CENTER);
        JPencabezado.add(JPicono, BorderLayout.BEFORE_LINE_BEGINS);
        JPencabezado.add(JPresultado, BorderLayout.AFTER_LINE_ENDS);
        JPresultado.add(JSPresultado, BorderLayout.CENTER);
        // The text area is placed as the scroll pane viewport view, so long output from the copy
        // gets scroll bars instead of growing the panel.
        JSPresultado.getViewport().add(JTAresultado);
        JPpie.add(JLayudaRuta, BorderLayout.NORTH);
        JPexplorar.add(JBexplorar);
        JPexplorar.add(JTruta);
        JPexplorar.add(JBaceptar);
        JPexplorar.add(JBsalir);
        JPpie.add(JPexplorar, BorderLayout.SOUTH);

        JPprincipal.add(JPencabezado);
        JPprincipal.add(JPpie);
        // The path field is read-only, so the destination can only come from the initial value or
        // from the folder chooser.
        JTruta.setEditable(false);
        getContentPane().add(JPprincipal);
        setResizable(false);

        // This must stay the last step: mostrar reads the size set above to centre the window and
        // then shows it, so components added afterwards would appear on an already visible frame.
        mostrar();
    }

    /**
     * Ubica la ventana en un punto del escritorio
     */
    public void mostrar() {
        Dimension ventanaSize = getSize();
        Dimension escritorioSize = Toolkit.getDefaultToolkit().getScreenSize();

        if (ventanaSize.height > escritorioSize.height) {
            ventanaSize.height = escritorioSize.height;
        }
        if (ventanaSize.width > escritorioSize.width) {
            ventanaSize.width = escritorioSize.width;
        }

        // Window centred on the screen; for example, a 630 by 300 window on a 1920 by 1080 screen
        // is placed at (645, 390). The size is first limited to the screen, so the origin never
        // goes negative.
        setLocation( (escritorioSize.width - ventanaSize.width) / 2,
                    (escritorioSize.height - ventanaSize.height) / 2);
        setVisible(true);
    }

    /* ==================================================== */
    /* Métodos públicos              */
    /* ==================================================== */

    /**
     * WindowEvent WINDOW_CLOSING procesador de eventos
     * @param e WindowEvent
     */
    protected void processWindowEvent(WindowEvent e) {
        // Only WINDOW_CLOSING is handled and the superclass is not called, so closing the window
        // ends the whole process and no other window event reaches the default JFrame handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            System.exit(0);
    }

    /**
     * Método primordial de la aplicación
     * @param args String[]
     */
    public static void main(String[] args) {
        new Inicial();
    }

    /**
     * @return JTextArea
     */
    public static JTextArea getJTAresultado() {
        return JTAresultado;
    }

    /**
     * @param aresultado JTextArea
     */
    public static void setJTAresultado(JTextArea aresultado) {
        JTAresultado = aresultado;
    }

    /**
     * @return JTextField
     */
    public static JTextField getJTruta() {
        return JTruta;
    }

    /**
     * @param truta JTextField
     */
    public static void setJTruta(JTextField truta) {
        JTruta = truta;
    }

}
