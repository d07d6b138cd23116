{
 "list": [
  {
   "japanese": "メニューをください",
   "chinese": "请给我菜单",
   "url": "http://www.service.example/oral/6_1.mp3"
  },
  {
   "japanese": "お会計をお願いします",
   "chinese": "请结账",
   "url": "http://www.service.example/oral/6_2.mp3"
  },
  {
   "japanese": "おいしいです",
   "chinese": "很好吃",
   "url": "http://www.service.example/oral/6_3.mp3"
  }
 ]
}