window.ogwin??={};
ogwin.lang||=navigator.language;
ogwin.ready&&=document.readyState==="complete";
